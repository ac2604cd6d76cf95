/*
 * Holds static configuration strings and two paths under a folder on external storage. iconDir is
 * fixed when the class loads, while appDir can change and AppState.initialize reassigns it.
 */
package com.fendatix.duoanmarket.model;

import android.os.Environment;

import java.io.File;

public class AppConfig {
    public static String clientId = "YOUR_CLIENT_ID";
    public static String signKey = "YOUR_SIGN_KEY";
    public static String appSecret = "YOUR_APP_SECRET";
    public static String apiSecret = "YOUR_API_SECRET";

    public static final String iconDir = Environment.getExternalStorageDirectory().getPath() + File.separator + "应用市场" + File.separator + "Icon" + File.separator;
    public static String appDir = Environment.getExternalStorageDirectory().getPath() + File.separator + "应用市场" + File.separator + "APP" + File.separator;
}
