/*
 * Gives string access to one private SharedPreferences file that is opened on first use and cached
 * statically. getString returns "" for a missing key, and putString writes synchronously with
 * commit.
 */
package com.fendatix.duoanmarket.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefsHelper {

	public static SharedPreferences prefs = null;
	public static String prefsName = "duoanSharedPreferences";

	public static SharedPreferences getPrefs(Context context) {
		if (prefs == null) {
			prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		}
		return prefs;
	}

	public static String getString(Context context, String key) {
		return getPrefs(context).getString(key, "");
	}

	public static void putString(Context context, String key, String val) {
		getPrefs(context).edit().putString(key, val).commit();
	}

}
