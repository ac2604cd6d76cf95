/*
 * Records the device's Wi-Fi MAC address, model and OS release when it is constructed.
 * ExperienceReporter reads these package-level fields directly, and type is 1 until setType
 * changes it.
 */
package com.fendatix.duoanmarket.model;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

public class DeviceInfo
{
	int type = 1;
	String macAddress;
	String model = Build.MODEL;
	String osVersion = Build.VERSION.RELEASE;

	public DeviceInfo(Context context)
	{
		macAddress = readMacAddress(context);
	}

	private String readMacAddress(Context context)
	{
		WifiInfo connectionInfo = ((WifiManager)context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
		return connectionInfo.getMacAddress();
	}

	public void setType(int type)
	{
		this.type = type;
	}
}
