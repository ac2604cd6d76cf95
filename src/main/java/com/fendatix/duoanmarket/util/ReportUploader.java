/*
 * Hashes files with MD5 and queues an installed app for reporting. loadAppInfoAndSchedule reads
 * the app's source path, version code and label, and hashes the APK with computeMd5Hex. It then
 * inserts an AppTask with action 2 through ActionCounterHelper and schedules an AppScanTask on the
 * given timer, which reports pending records two seconds later.
 */
package com.fendatix.duoanmarket.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.fendatix.duoanmarket.db.ActionCounterHelper;
import com.fendatix.duoanmarket.model2.AppTask;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;
import java.util.Timer;

/**
 * 计算文件MD5值，并提交到服务器<br/>
 */
public class ReportUploader {
	// 十六进制下数字到字符的映射数组
	public static char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6', '7',
			'8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

	/**
	 * 计算文件的MD5
	 * 
	 * @param file
	 *            要从中计算MD5的文件
	 * @return 返回该文件的MD5值
	 */
	public static String computeMd5Hex(File file) {
		String result = null;
		// Returns null when the path is not a regular file or reading fails; otherwise 32
		// uppercase hex characters, built the same way as in ActivityUtil.
		if (file.isFile()) {
			MessageDigest messagedigest = null;
			byte[] buffer = new byte[1024];
			int len;
			FileInputStream in = null;
			try {
				messagedigest = MessageDigest.getInstance("MD5");
				in = new FileInputStream(file);
				while ((len = in.read(buffer, 0, 1024)) != -1) {
					messagedigest.update(buffer, 0, len);
				}
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
				try { if (in != null) in.close(); } catch (Exception ignored) { }
				return result;
			}
			byte[] md = messagedigest.digest();
			int j = md.length;
			char str[] = new char[j * 2];
			int k = 0;
			for (int i = 0; i < j; i++) {// 替换成Hex
				byte byte0 = md[i];
				str[k++] = hexDigits[byte0 >>> 4 & 0xf];
				str[k++] = hexDigits[byte0 & 0xf];
			}
			result = new String(str).toUpperCase();
		}
		return result;
	}

	/**
	 * 读取已安装App的信息并计算MD5值写入数据库，2秒后提交待上报的App信息<br/>
	 * 
	 * @param context
	 * @param packageName
	 * @param actionCounter
	 * @param timer
	 */
	public void loadAppInfoAndSchedule(Context context, String packageName,
			ActionCounterHelper actionCounter, Timer timer) {
		String apkLoc = "";
		int versionCode = 0;
		String md5 = "";
		String appName = "";
		try {
			PackageManager packageManager = context.getPackageManager();
			ApplicationInfo applicationInfo = packageManager
					.getApplicationInfo(packageName, 0);
			PackageInfo packageInfo = packageManager.getPackageInfo(
					packageName, 0);
			apkLoc = applicationInfo.sourceDir;

			versionCode = packageInfo.versionCode;
			appName = packageManager.getApplicationLabel(applicationInfo).toString();
			md5 = computeMd5Hex(new File(apkLoc));
		} catch (Exception e) {
			// A lookup failure is only printed. The record is still inserted, with version 0, an
			// empty name and an empty MD5 unless those fields were already set.
			e.printStackTrace();
		}
		LogUtil.logDebug("-->>",packageName + "---->\ufffd\ufffdMD5:" + md5);
		AppTask appInfo = new AppTask();
		appInfo.setPackageName(packageName);
		appInfo.setVersion(versionCode+"");
		appInfo.setProductName(appName);
		appInfo.setMd5(md5);
		appInfo.setAction(2);
		actionCounter.insertRecord(appInfo);
		// Runs once, 2000 ms after the insert above, on the timer's thread.
		timer.schedule(new AppScanTask(context),
				2000L);
	}
}
