/*
 * Keeps the market's process-wide state in static fields: the logged-in user, phone identity,
 * device info, and app lists that packageMap ties together by package name. initialize runs the
 * startup sequence. It scans local APKs, loads installed apps (which starts an update check), sets
 * up the shared downloader, restores a saved login, and fires the notice, convert-info,
 * score-remark and activity requests. mergeApps checks incoming app lists against the installed,
 * updatable, downloading and local entries. saveAndReset saves the user and the downloads, then
 * clears the lists.
 */
package com.fendatix.duoanmarket.model;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.fendatix.duoanmarket.model2.AppTask;
import com.fendatix.duoanmarket.model2.UserInfo;
import com.fendatix.duoanmarket.util.ActivityUtil;
import com.fendatix.duoanmarket.util.SharedPrefsHelper;
import com.c.a.DownloadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * App状态关联类
 */
public class AppState {
    public static int pendingTab = 0;

    /**
     * Cache for getChannelId; it stays null until the first lookup fills it.
     */
    public static String channelId;

    /**
     * initialize shares this instance with AppTask.downloader; saveAndReset shuts it down and sets
     * it to null.
     */
    public static DownloadManager downloader;

    /**
     * Null means no user is logged in; LoginTask sets it after a successful login and saveAndReset
     * clears it.
     */
    public static UserInfo currentUser = null;

    /**
     * These start empty. After readPhoneIdentity, imei and phoneNumber can be null, because only
     * imsi is replaced with an empty string.
     */
    public static String imei = "";
    public static String imsi = "";
    public static String phoneNumber = "";

    public static DeviceInfo deviceInfo;

    public static List noticeList = new ArrayList();
    public static List convertInfoList = new ArrayList();

    public static ConvertInfoRequester convertInfoRequester = new ConvertInfoRequester();

    public static List scoreRemarks = new ArrayList();

    /**
     * Maps a package name to the AppTask instance treated as current for that package. registerApp
     * replaces the entry when a package is seen again, so the source registered last wins.
     */
    public static Map packageMap = new HashMap();
    /**
     * installedApps holds only non-system packages; UpdateLoader replaces updatableApps as a
     * whole; localApks holds the APK files parsed from AppConfig.appDir.
     */
    public static List installedApps = new ArrayList();
    public static List updatableApps = new ArrayList();
    public static List downloadingApps = new ArrayList();
    public static List localApks = new ArrayList();

    /**
     * Each loader keeps its own busy flag, so these single instances stop overlapping requests of
     * the same kind.
     */
    public static UpdateLoader updateLoader = new UpdateLoader();
    public static NoticeLoader noticeLoader = new NoticeLoader();
    public static ScoreRemarkLoader scoreRemarkLoader = new ScoreRemarkLoader();

    public static ActiveReporter statsReporter = new ActiveReporter();

    /**
     * 程序启动时初始化的函数
     * @param context 当前界面引用
     */
    public static void initialize(Context context) {
        // Phone identity is read first because loadInstalledApps below starts the update request,
        // which sends imei and imsi.
        readPhoneIdentity(context);//提取手机信息
        // Runs before appDir is reassigned below, so the scan reads the path AppConfig.appDir
        // holds at this point.
        scanLocalApks(context);    //扫描本地程序
        loadInstalledApps(context);//加载已安装程序
        AppState.downloader = AppTask.downloader = new DownloadManager(context);
        //设置应用程序APK文件下载的目录
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
            AppConfig.appDir = Environment.getExternalStorageDirectory().getPath() + "/应用市场/APP/";
        else
            AppConfig.appDir = context.getFilesDir().getPath() + "/应用市场/APP/";

        // The downloader gets the directory chosen above: external storage when it is mounted,
        // otherwise the app's internal files directory.
        DownloadManager.setDownloadDir(AppConfig.appDir);
        String savedAccount = SharedPrefsHelper.getString(context, "account");
        // A saved account starts an automatic login only when its userId is non-empty. Invalid
        // JSON is printed and skipped, and the user stays logged out.
        if (!savedAccount.equals("")) {
            try {
                UserInfo savedUser = new UserInfo();
                savedUser.fromJson((new JSONObject(savedAccount)));

                if (!savedUser.getUserId().equals(""))
                    new LoginTask().login(context, savedUser);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The notice and score-remark loaders fill their AppState lists in their onSuccess
        // callbacks, not here.
        noticeLoader.loadNotices(context);
        AppState.convertInfoRequester.requestConvertInfo(context);
        AppState.scoreRemarkLoader.loadScoreRemarks(context);
        // Type 2 replaces DeviceInfo's default of 1 before the activity report sends the device
        // info.
        AppState.deviceInfo = new DeviceInfo(context);
        AppState.deviceInfo.setType(2);
        AppState.statsReporter.reportActive(context, AppState.deviceInfo);
    }

    //提取手机信息
    public static void readPhoneIdentity(Context context) {
        // Any exception, such as a SecurityException when the phone permission is missing, is
        // printed. Fields assigned before the failure keep their new values.
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);

        try {
            AppState.imei = telephonyManager.getDeviceId();
            AppState.imsi = telephonyManager.getSubscriberId();
            AppState.phoneNumber = telephonyManager.getLine1Number();

            if (AppState.imsi == null)
                AppState.imsi = "";
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载本机已安装应用程序列表
     *
     * @param context 当前界面引用
     */
    public static void loadInstalledApps(Context context) {
        // The list is rebuilt from scratch, but packageMap keeps its entries for packages that are
        // no longer installed.
        AppState.installedApps.clear();
        PackageManager pm = context.getPackageManager();
        //取得机器所有程序的包信息
        List<PackageInfo> packages = pm.getInstalledPackages(0);
        //遍历已安装程序列表
        for (int n = 0; n < packages.size(); ++n) {
            //获得包信息
            PackageInfo pinfo = packages.get(n);

            //提取程序信息
            AppTask appTask = new AppTask();
            //程序名称
            String appName = pinfo.applicationInfo.loadLabel(context
                    .getPackageManager()).toString();
            //设置程序信息
            appTask.setProductName(appName);
            //包名称
            appTask.setPackageName(pinfo.packageName);
            //版本
            appTask.setVersion(pinfo.versionName);
            //图标
            appTask.setIcon(pinfo.applicationInfo.loadIcon(context.getPackageManager()));
            //已安装
            appTask.setState("installed");

            //过滤非系统应用程序
            if ((pinfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                // Packages with the FLAG_SYSTEM bit set are skipped; each kept app becomes the
                // packageMap entry for its name.
                AppState.installedApps.add(appTask);
                AppState.registerApp(appTask);
            }
        }
        // The update check must run after the list is filled, because UpdateLoader sends the name
        // and version of every installed package.
        AppState.updateLoader.checkUpdates(context);
    }

    /**
     * 将列表中的应用与已登记的应用合并，并同步安装、更新、下载和本地文件状态
     */
    public static List mergeApps(List apps) {
        // A null element ends the loop, so elements after it are returned without being processed.
        for (int i = 0; i < apps.size(); ++i) {
            AppTask app = (AppTask) apps.get(i);
            if (app == null)
                break;

            // An unknown package registers the list's own object. For a known package,
            // ActivityUtil.mergeAppInfo combines the two, then the list slot is swapped for the
            // registered instance, so the list and packageMap share one object per package.
            if (!AppState.packageMap.containsKey(app.getPackageName()))
                AppState.packageMap.put(app.getPackageName(), app);
            else {
                int j = apps.indexOf(app);
                String packageName = app.getPackageName();
                apps.remove(j);

                ActivityUtil.mergeAppInfo((AppTask) AppState.packageMap.get(packageName), app);
                apps.add(j, AppState.packageMap.get(packageName));
                app = (AppTask) AppState.packageMap.get(packageName);
            }
            AppTask appTask = app;

            // These steps run in a fixed order and each later match overwrites the state. An app
            // that is installed and also updatable ends as update; a match in downloadingApps
            // takes the download's state; a matching local APK makes it finish.
            markInstalled(appTask);
            applyUpdateInfo(appTask);
            copyDownloadState(appTask);
            markFinished(appTask);
            registerApp(appTask);
        }
        return apps;
    }


    /**
     * Stops at the first local APK with the same package name and copies that APK's file path;
     * with no match the app is left unchanged.
     */
    public static void markFinished(AppTask app) {
        Iterator iterator = AppState.localApks.iterator();
        while (true) {
            if (!iterator.hasNext())
                return;
            AppTask apk = (AppTask) iterator.next();
            if (apk.getPackageName().equals(app.getPackageName())) {
                app.setState("finish");
                app.setFilePath(apk.getFilePath());
                return;
            }
        }
    }

    /**
     * Marks the app installed on the first package-name match. The file path is copied only when
     * it is non-empty, so the app otherwise keeps its own path.
     */
    private static void markInstalled(AppTask app) {
        Iterator iterator = AppState.installedApps.iterator();
        while (true) {
            if (!iterator.hasNext())
                return;
            AppTask installedApp = (AppTask) iterator.next();
            if (!installedApp.getPackageName().equals(app.getPackageName()))
                continue;
            app.setState("installed");
            if ((installedApp.getFilePath() != null) && (!installedApp.getFilePath().equals("")))
                app.setFilePath(installedApp.getFilePath());
            return;
        }
    }

    /**
     * A new package name is simply inserted. For an existing name the loop finds the key, removes
     * it and puts the new app, and the break leaves the iterator before the changed map is
     * iterated again.
     */
    public static void registerApp(AppTask app) {
        if (!AppState.packageMap.containsKey(app.getPackageName())) {
            AppState.packageMap.put(app.getPackageName(), app);
            return;
        }

        Set keys = AppState.packageMap.keySet();

        if (keys == null)
            return;

        Iterator iterator = keys.iterator();
        while (true) {
            if (!iterator.hasNext())
                return;
            String packageName = (String) iterator.next();
            if (!packageName.equals(app.getPackageName()))
                continue;
            AppState.packageMap.remove(packageName);
            AppState.packageMap.put(packageName, app);
            break;
        }
    }

    /**
     * Parses every file whose lower-cased name contains .apk anywhere; a missing directory gives a
     * null listing and adds nothing. Files that ActivityUtil.parseApkInfo cannot read, or that
     * have a null package name, are skipped.
     */
    public static void scanLocalApks(Context context) {
        File[] listFiles = new File(AppConfig.appDir).listFiles();
        if (listFiles != null)
            for (int j = 0; j < listFiles.length; ++j) {
                File file = listFiles[j];
                String fileName = file.getName();
                if ((fileName.toLowerCase().indexOf(".apk") == -1))
                    continue;
                AppTask apk = ActivityUtil.parseApkInfo(context,
                        AppConfig.appDir + fileName);
                if (apk == null)
                    continue;
                apk.setFilePath(AppConfig.appDir + fileName);
                if ((apk.getPackageName() == null) || (apk.getPackageName() == ""))
                    continue;
                apk.setState("finish");
                AppState.localApks.add(apk);
                AppState.registerApp(apk);
            }
    }

    /**
     * Copies the update flag from the first updatable entry with the same package name and sets
     * the state to update.
     */
    private static void applyUpdateInfo(AppTask app) {
        Iterator iterator = AppState.updatableApps.iterator();
        while (true) {
            if (!iterator.hasNext())
                return;
            AppTask updatableApp = (AppTask) iterator.next();
            if (!updatableApp.getPackageName().equals(app.getPackageName()))
                continue;
            app.setUpdateFlag(updatableApp.getUpdateFlag());
            app.setState("update");
            return;
        }
    }

    /**
     * Each download in progress is set to pause before it is saved under the download key, so the
     * saved copies and the live objects both read pause. The key is not written when the list is
     * empty.
     */
    public static void saveAndReset(Context context) {
        if (AppState.currentUser != null) {
            JSONObject json = AppState.currentUser.toJson();
            SharedPrefsHelper.putString(context, "account", json.toString());
        }
        if (AppState.downloadingApps.size() > 0) {
            JSONArray arrayJson = new JSONArray();
            Iterator iterator = AppState.downloadingApps.iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    SharedPrefsHelper.putString(context, "download", arrayJson.toString());
                    break;
                }

                AppTask app = (AppTask) iterator.next();
                app.setState("pause");
                arrayJson.put(app.toJson());
            }
        }
        // After saving, the downloader is shut down and the per-session lists are cleared.
        // channelId, the phone identity, deviceInfo and the loader instances keep their values.
        if (AppState.downloader != null)
            AppState.downloader.shutdown();

        AppState.downloader = null;
        AppState.currentUser = null;
        AppState.noticeList.clear();
        AppState.convertInfoList.clear();
        AppState.packageMap.clear();
        AppState.installedApps.clear();
        AppState.downloadingApps.clear();
        AppState.localApks.clear();
        AppState.updatableApps.clear();
        AppState.scoreRemarks.clear();
    }

    /**
     * Copies stage, size, state and file path from the first downloading entry with the same
     * package name.
     */
    private static void copyDownloadState(AppTask app) {
        Iterator iterator = AppState.downloadingApps.iterator();
        while (true) {
            if (!iterator.hasNext())
                return;
            AppTask downloadingApp = (AppTask) iterator.next();
            if (!downloadingApp.getPackageName().equals(app.getPackageName()))
                continue;
            app.setStage(downloadingApp.getStage());
            app.setProductSize(downloadingApp.getProductSize());
            app.setState(downloadingApp.getState());
            app.setFilePath(downloadingApp.getFilePath());
            return;
        }
    }

    /**
     * Reads the channel once from the application's meta-data and caches it as a string, so 12
     * becomes "12". Bundle.getInt returns 0 for a missing key, which gives "0".
     */
    public static String getChannelId(Context context) {
        String str;
        if (AppState.channelId != null) {
            str = AppState.channelId;
        } else {
            PackageManager packageManager = context
                    .getPackageManager();
            ApplicationInfo applicationInfo = null;
            try {
                applicationInfo = packageManager
                        .getApplicationInfo(context.getPackageName(),
                                PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            AppState.channelId = "" + applicationInfo.metaData.getInt("channelId");
            str = AppState.channelId;
        }

        return str;
    }
}
