/*
 * Static helpers for formatting numbers and times, building install, uninstall and launch intents,
 * reading package and APK information, hashing files with MD5, and checking network and service
 * state. The only shared state is the two ThreadLocal fields, which give each thread its own
 * SimpleDateFormat for the day comparisons in isToday and formatRelativeTime. No method calls
 * another. Several methods report failure through their return value instead of throwing: null for
 * parseApkInfo and the MD5 helpers, and the caught exception for launchApp.
 */
package com.fendatix.duoanmarket.util;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.DisplayMetrics;

import com.fendatix.duoanmarket.model2.AppTask;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 工具类
 */
public class ActivityUtil {
	/**
	 * Per-thread date-time formatter; SimpleDateFormat is not thread-safe, so each thread gets its
	 * own instance.
	 */
	private static final ThreadLocal dateTimeLocal = new DateTimeFormatLocal();
	/**
	 * Per-thread yyyy-MM-dd formatter, used to compare calendar days as strings.
	 */
	private static final ThreadLocal dateLocal = new DateFormatLocal();
	/**
	 * 将浮点数转换为小数点后两位的字符串
	 * 
	 * @param progress
	 * @return
	 */
	public static String formatTwoDecimals(double progress) {
		// 保留两位小数
		DecimalFormat df2 = new DecimalFormat("#0.00");
		df2.format(progress);
		// The #0.00 pattern always prints at least one integer digit and exactly two decimals,
		// e.g. 3.14159 gives "3.14" and 0.5 gives "0.50".
		return df2.format(progress);
	}

	/**
	 * 数值除以1024后转换为M(兆)
	 * 
	 * @param size
	 * @return
	 */
	public static String formatMegabytes(int size) {
		BigDecimal bg = new BigDecimal(size);
		// Divides by 1024 to one decimal place, rounding half-up, e.g. 1536 gives "1.5MB" and 1000
		// (0.977) gives "1.0MB".
		BigDecimal mb = bg.divide(new BigDecimal(Long.toString(1 * 1024)), 1,
				BigDecimal.ROUND_HALF_UP);
		return mb.floatValue() + "MB";
	}

	/**
	 * 替换文件名
	 * 
	 * @param urlString
	 * @return
	 */
	public static String apkFileName(String urlString) {
		// Keeps the text after the last slash; with no slash, lastIndexOf returns -1 and the whole
		// string is kept.
		String filename = urlString.substring(urlString.lastIndexOf("/") + 1,
				urlString.length());

		// A match anywhere counts, not only at the end: "a.apk?x=1" stays as it is, while
		// "download?id=7" becomes "download?id=7.apk".
		if (!filename.contains(".apk")) {
			// 文件名最后一段没有.apk后缀
			filename += ".apk";
		}

		return filename;
	}

	/**
	 * 卸载应用
	 * 
	 * @param context
	 * @param packageName
	 */
	public static void uninstallApp(Context context, String packageName) {
		Uri uninstallUri = Uri.parse("package:" + packageName);
		Intent intent = new Intent(Intent.ACTION_DELETE, uninstallUri);
		// Starting an activity from a context that is not an Activity requires NEW_TASK.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 合并两个AppInfo，第一项中为空的参数使用第二项的值
	 * 
	 * @param target
	 * @param source
	 */
	public static void mergeAppInfo(AppTask target, AppTask source) {
		// Only fields still holding their unset marker (an empty string or -1) take source's
		// value. Target's string getters must not return null, since equals is called on them.
		if (target.getProductId().equals("")) {
			target.setProductId(source.getProductId());
		}
		if (target.getProductName().equals("")) {
			target.setProductName(source.getProductName());
		}
		if (target.getProductSize() == -1) {
			target.setProductSize(source.getProductSize());
		}
		if (target.getIconUrl().equals("")) {
			target.setIconUrl(source.getIconUrl());
		}
		if (target.getType().equals("")) {
			target.setType(source.getType());
		}
		if (target.getRewardPoints() == -1) {
			target.setRewardPoints(source.getRewardPoints());
		}
		if (target.getVersion().equals("")) {
			target.setVersion(source.getVersion());
		}
		if (target.getTotalCount() == -1) {
			target.setTotalCount(source.getTotalCount());
		}
	}

	/**
	 * 检查网络是否可用
	 * 
	 * @param context
	 *            Context
	 * @return true if a network connection is available.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getApplicationContext().getSystemService(
						Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		} else {
			// True only when an active network exists and reports itself available.
			NetworkInfo ni = cm.getActiveNetworkInfo();
			if (ni != null && ni.isAvailable()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 判断时间戳是否为今天
	 * 
	 * @param createTime
	 */
	public static boolean isToday(Long createTime) {
		Date date = new Date(createTime);
		Date todayDate = new Date();
		// Both instants are formatted as yyyy-MM-dd in the default time zone, so any two times on
		// the same local day match. createTime must be non-null, because unboxing a null Long
		// throws.
		if (date != null
				&& ((SimpleDateFormat) dateLocal.get()).format(todayDate)
						.equals(((SimpleDateFormat) dateLocal.get())
								.format(date))) {
			// 当天
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 将时间转化为特定时间日期区间的时间
	 * 
	 * @param timediff
	 * @return String timestamp
	 */
	public static String formatRelativeTime(Long timediff) {
		String timestamp = "";
		Date date_last = new Date(timediff);
		if (date_last == null) {
			timestamp = "";
		} else {
			Calendar todayCal = Calendar.getInstance();
			// 将日期转换成字符串比较
			if (((SimpleDateFormat) dateLocal.get()).format(todayCal.getTime())
					.equals(((SimpleDateFormat) dateLocal.get())
							.format(date_last))) {// 当天
				// Same local day: whole hours elapsed, or whole minutes (at least 1) within the
				// first hour. For example, 30 seconds ago gives 1 minute and 90 minutes ago gives
				// 1 hour.
				int hour = (int) ((todayCal.getTimeInMillis() - date_last
						.getTime()) / (60 * 60 * 1000));
				if (hour == 0) {// 0代表一个小时内
					timestamp = Math.max((todayCal.getTimeInMillis() - date_last
							.getTime()) / (60 * 1000), 1)
							+ "分钟前";
				} else {
					timestamp = hour + "小时前";
				}
				return timestamp;
			} else {
				// 按天数差计算
				long last_time = date_last.getTime() / (1000 * 60 * 60 * 24);
				long today_time = todayCal.getTimeInMillis()
						/ (1000 * 60 * 60 * 24);
				int time = (int) (today_time - last_time);
				// Difference 0 falls back to hours or minutes, 1 and 2 use the words for yesterday
				// and the day before, 3 to 10 give a day count, and above 10 give the yyyy-MM-dd
				// date. A negative difference matches no branch and returns "".
				if (time == 0) {
					int hour = (int) ((todayCal.getTimeInMillis() - date_last
							.getTime()) / (60 * 60 * 1000));
					if (hour == 0) {
						timestamp = Math.max((todayCal.getTimeInMillis() - date_last
								.getTime()) / (60 * 1000), 1)
								+ "分钟前";
					} else {
						timestamp = hour + "小时前";
					}
				} else if (time == 1) {
					timestamp = "昨天";
				} else if (time == 2) {
					timestamp = "前天";
				} else if ((time > 2) && (time <= 10)) {
					timestamp = time + "天前";
				} else if (time > 10) {
					timestamp = ((SimpleDateFormat) dateLocal.get())
							.format(date_last);
				}
			}
		}
		return timestamp;
	}

	  /** 
     * 删除单个文件 
     * @param   sPath    被删除文件的文件名 
     */  
    public static void deleteFile(Context context,String sPath) {  
        // The result of delete is ignored and exceptions are swallowed; only a missing file is
        // logged.
        try {  
            File file = new File(sPath);  
            if (file.exists()) {  
                file.delete();    
            } else {
            	LogUtil.logInfo("-->>", "删除失败");
            }  
        } catch (Exception e) {  
        }  
    }  
	/**
	 * 启动apk
	 * 
	 * @param context
	 * @param packageName
	 * @return
	 */
	public static Exception launchApp(Context context, String packageName) {
		try {
			// getLaunchIntentForPackage returns null when the package has no launch activity or is
			// not installed. The resulting NullPointerException, like any start failure, is
			// returned rather than thrown, so null means the launch was started.
			Intent intent = context.getPackageManager()
					.getLaunchIntentForPackage(packageName);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			return null;
		} catch (Exception e) {
			return e;
		}
	}

	/**
	 * 时间戳转换为日期
	 * 
	 * @return
	 */

	public static String formatDateShort(Long time) {
		Date date = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yy-MM-dd");
		date.setTime(time);
		return formatter.format(date);
	}

	/**
	 * 安装应用
	 * 
	 * @param context
	 * @param apkPath
	 */
	public static void installApk(Context context, String apkPath) {
		try {
			File file = new File(apkPath);
			// A missing file does nothing, and start failures are only logged.
			if (file.exists()) {
				Intent install_intent = new Intent();
				// 该flag将会启动一个新的task
				install_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				install_intent.setAction(Intent.ACTION_VIEW);
				install_intent.setDataAndType(Uri.fromFile(file),
						"application/vnd.android.package-archive");
				context.startActivity(install_intent);
			}
		} catch (Exception e) {
			LogUtil.logInfo("-->>", "启动安装失败");
		}
	}

	/**
	 * 解析apk包的相关信息
	 * 
	 * @param context
	 * @param archiveFilePath
	 * @return
	 */
	public static AppTask parseApkInfo(Context context, String archiveFilePath) {
		AppTask appInfo = new AppTask();
		File file = null;
		try {
			// PackageParser is reached by name through reflection. Its parsePackage(File, String,
			// DisplayMetrics, int) is called with flags 0, and the applicationInfo field of the
			// result supplies the package name and the label and icon resource ids.
			Class<?> pkgParserCls = Class.forName("android.content.pm.PackageParser");
			Constructor<?> pkgParserCt = pkgParserCls.getConstructor(String.class);
			Object pkgParser = pkgParserCt.newInstance(archiveFilePath);
			DisplayMetrics displayMetrics = new DisplayMetrics();
			displayMetrics.setToDefaults();
			final File sourceFile = new File(archiveFilePath);
			Method pkgParser_parsePackageMtd = pkgParserCls.getDeclaredMethod("parsePackage",
					File.class, String.class, DisplayMetrics.class, int.class);
			file = new File(archiveFilePath);
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(file);
				fis.close();
			} catch (Exception e) {
			}
			DecimalFormat decimalFormat = new DecimalFormat();
			decimalFormat.setMaximumFractionDigits(2);// 最大小数位数
			decimalFormat.setGroupingSize(0);
			Object pkgParserPkg = pkgParser_parsePackageMtd.invoke(pkgParser, sourceFile,
					archiveFilePath, displayMetrics, 0);
			Field appInfoFld = pkgParserPkg.getClass().getDeclaredField("applicationInfo");
			ApplicationInfo info = (ApplicationInfo) appInfoFld.get(pkgParserPkg);
			
			appInfo.setPackageName(info.packageName);
			// 通过AssetManager加载apk中的资源
			Class<?> assetMagCls = Class.forName("android.content.res.AssetManager");
			Constructor<?> assetMagCt = assetMagCls.getConstructor((Class[]) null);
			Object assetMag = assetMagCt.newInstance((Object[]) null);
			Method assetMag_addAssetPathMtd = assetMagCls.getDeclaredMethod("addAssetPath",
					String.class);
			assetMag_addAssetPathMtd.invoke(assetMag, archiveFilePath);
			Class<?> resCls = Resources.class;
			Resources contextRes = context.getResources();
			Constructor<?> resCt = resCls.getConstructor(assetMag.getClass(),
					contextRes.getDisplayMetrics().getClass(), contextRes.getConfiguration()
					.getClass());
			Resources res = (Resources) resCt.newInstance(assetMag, contextRes.getDisplayMetrics(),
					contextRes.getConfiguration());
			// A label id of 0 falls back to the package name; an icon id of 0 leaves the icon
			// unset.
			if (info.labelRes != 0) {
				appInfo.setProductName(res.getText(info.labelRes).toString());
			} else {
				appInfo.setProductName(info.packageName);
			}
			if (info.icon != 0) {
				Drawable icon = res.getDrawable(info.icon);
				appInfo.setIcon(icon);
			}
		} catch (Exception e) {
			// Any failure returns null. The archive is deleted only when file was already
			// assigned, so failures in the first reflective lookups leave it in place.
			if (file != null && file.exists())
				file.delete();
			return null;
		}
		return appInfo;
	}
	/**
	 * 已安装应用的包信息，未安装时为null
	 */
	public static PackageInfo getPackageInfo(Context context, String packageName) {
		try {
			return context.getPackageManager().getPackageInfo(packageName, 0);
		} catch (NameNotFoundException e) {
			return null;
		}
	}

	/**
	 * 读取apk文件的图标，读取失败时为null
	 */
	public static Drawable getApkIcon(Context context, String apkPath) {
		PackageManager pm = context.getPackageManager();
		PackageInfo info = pm.getPackageArchiveInfo(apkPath, 0);
		if (info == null || info.applicationInfo == null)
			return null;
		// Pointing both source paths at the APK makes loadIcon read the icon from the archive
		// itself.
		info.applicationInfo.sourceDir = apkPath;
		info.applicationInfo.publicSourceDir = apkPath;
		return info.applicationInfo.loadIcon(pm);
	}

	/**
	 * Hashes the installed APK at the package's sourceDir. An unknown package leaves location
	 * empty, so isFile fails and null is returned; a read error also returns null.
	 */
	public static String getInstalledAppMd5(final Context context, final String packageName) {
		
	    char hexDigits[] = {'0','1','2','3','4','5','6','7','8','9','a','b','c','d','e','f'};                
	    PackageManager pm = context.getPackageManager();
	    String location = "";
		try {
			location = pm.getApplicationInfo(packageName, 0).sourceDir;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
	    File file = new File(location);
	    if(file.isFile()){  
	          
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
	        } catch(Exception e) {  
	            e.printStackTrace();
	            try { if (in != null) in.close(); } catch (Exception ignored) { }
	            return null;  
	        }    
	          
	        byte[] md = messagedigest.digest();    
	        int j = md.length;    
	        char str[] = new char[j * 2];    
	        int k = 0;    
	        for (int i = 0; i < j; i++) {    
	            byte byte0 = md[i];    
	            // The byte widens to a sign-extended int, yet >>> 4 & 0xf still yields its high
	            // nibble. Byte -81 (0xAF) gives 'a' then 'f', which becomes "AF" after
	            // upper-casing, so the 16-byte digest turns into 32 characters.
	            str[k++] = hexDigits[byte0 >>> 4 & 0xf];    
	            str[k++] = hexDigits[byte0 & 0xf];    
	        }    
	        return new String(str).toUpperCase();  
	    }else{  
	          
	        return null;  
	    }  
	      
	}  
	/**
	 * Same hashing as getInstalledAppMd5, but for any path; context is not used.
	 */
	public static String getFileMd5(final Context context, final String filePath) {
		
	    char hexDigits[] = {'0','1','2','3','4','5','6','7','8','9','a','b','c','d','e','f'};                
	    File file = new File(filePath);
	    if(file.isFile()){  
	          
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
	        } catch(Exception e) {  
	        	 e.printStackTrace();
	        	 try { if (in != null) in.close(); } catch (Exception ignored) { }
		          return null;   
	        }    
	          
	        byte[] md = messagedigest.digest();    
	        int j = md.length;    
	        char str[] = new char[j * 2];    
	        int k = 0;    
	        for (int i = 0; i < j; i++) {    
	            byte byte0 = md[i];    
	            str[k++] = hexDigits[byte0 >>> 4 & 0xf];    
	            str[k++] = hexDigits[byte0 & 0xf];    
	        }    
	        return new String(str).toUpperCase();  
	    }else{  
	        return null;  
	    }  
	      
	}  


	/**
	 * 检查服务是否还在运行
	 */
	public static boolean isServiceRunning(Context context, String className) {
		boolean isRunning = false;
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the first 30 running services are examined. A match needs both this app's package
		// name and the exact class name.
		List<RunningServiceInfo> serviceList = activityManager
				.getRunningServices(30);
		if (!(serviceList.size() > 0)) {
			return false;
		}
		String packageName = context.getApplicationInfo().packageName;
		for (int i = 0; i < serviceList.size(); i++) {
			if (serviceList.get(i).service.getPackageName()
					.equals(packageName)
					&& serviceList.get(i).service.getClassName().equals(
							className)) {
				isRunning = true;
				break;
			}
		}
		return isRunning;

	}

}
