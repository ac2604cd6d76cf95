/*
 * Sends info, debug and error messages to the Android log, all under one shared tag.
 */
package com.c.a.util;

import android.util.Log;

public class Logger {
	public static void info(String message){
		Log.i("-->>", message);
	}
	public static void debug(String message){
		Log.d("-->>", message);
	}
	public static void error(String message){
		Log.e("-->>", message);
	}
}
