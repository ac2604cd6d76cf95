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

    public static String channelId;

    public static DownloadManager downloader;

    public static UserInfo currentUser = null;

    public static String imei = "";
    public static String imsi = "";
    public static String phoneNumber = "";

    public static DeviceInfo deviceInfo;

    public static List noticeList = new ArrayList();
    public static List convertInfoList = new ArrayList();

    public static ConvertInfoRequester convertInfoRequester = new ConvertInfoRequester();

    public static List scoreRemarks = new ArrayList();

    public static Map packageMap = new HashMap();
    public static List installedApps = new ArrayList();
    public static List updatableApps = new ArrayList();
    public static List downloadingApps = new ArrayList();
    public static List localApks = new ArrayList();

    public static UpdateLoader updateLoader = new UpdateLoader();
    public static NoticeLoader noticeLoader = new NoticeLoader();
    public static ScoreRemarkLoader scoreRemarkLoader = new ScoreRemarkLoader();

    public static ActiveReporter statsReporter = new ActiveReporter();

    /**
     * 程序启动时初始化的函数
     * @param paramContext 当前界面引用
     */
    public static void initialize(Context paramContext) {
        readPhoneIdentity(paramContext);//提取手机信息
        scanLocalApks(paramContext);    //扫描本地程序
        loadInstalledApps(paramContext);//加载已安装程序
        AppState.downloader = AppTask.downloader = new DownloadManager(paramContext);
        //设置应用程序APK文件下载的目录
        if (Environment.getExternalStorageState().equals("mounted"))
            AppConfig.appDir = Environment.getExternalStorageDirectory().getPath() + "/应用市场/APP/";
        else
            AppConfig.appDir = paramContext.getFilesDir().getPath() + "/应用市场/APP/";

        DownloadManager.setDownloadDir(AppConfig.appDir);
        String savedAccount = SharedPrefsHelper.getString(paramContext, "account");
        if (!savedAccount.equals("")) {
            try {
                UserInfo paramJSONObject = new UserInfo();
                paramJSONObject.fromJson((new JSONObject(savedAccount)));

                if (!paramJSONObject.getUserId().equals(""))
                    new LoginTask().login(paramContext, paramJSONObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        noticeLoader.loadNotices(paramContext);
        AppState.convertInfoRequester.requestConvertInfo(paramContext);
        AppState.scoreRemarkLoader.loadScoreRemarks(paramContext);
        AppState.deviceInfo = new DeviceInfo(paramContext);
        AppState.deviceInfo.setType(2);
        AppState.statsReporter.reportActive(paramContext, AppState.deviceInfo);
    }

    //提取手机信息
    public static void readPhoneIdentity(Context paramContext) {
        TelephonyManager localTelephonyManager = (TelephonyManager) paramContext
                .getSystemService("phone");

        try {
            AppState.imei = localTelephonyManager.getDeviceId();
            AppState.imsi = localTelephonyManager.getSubscriberId();
            AppState.phoneNumber = localTelephonyManager.getLine1Number();

            if (AppState.imsi == null)
                AppState.imsi = "";
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }

    /**
     * 加载本机已安装应用程序列表
     *
     * @param paramContext 当前界面引用
     */
    public static void loadInstalledApps(Context paramContext) {
        AppState.installedApps.clear();
        PackageManager pm = paramContext.getPackageManager();
        //取得机器所有程序的包信息
        List<PackageInfo> packages = pm.getInstalledPackages(0);
        //遍历已安装程序列表
        for (int n = 0; n < packages.size(); ++n) {
            //获得包信息
            PackageInfo pinfo = packages.get(n);

            //提取程序信息
            AppTask appTask = new AppTask();
            //程序名称
            String appName = pinfo.applicationInfo.loadLabel(paramContext
                    .getPackageManager()).toString();
            //设置程序信息
            appTask.setProductName(appName);
            //包名称
            appTask.setPackageName(pinfo.packageName);
            //版本
            appTask.setVersion(pinfo.versionName);
            //图标
            appTask.setIcon(pinfo.applicationInfo.loadIcon(paramContext.getPackageManager()));
            //已安装
            appTask.setState("installed");

            //过滤非系统应用程序
            if ((pinfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                AppState.installedApps.add(appTask);
                AppState.registerApp(appTask);
            }
        }
        AppState.updateLoader.checkUpdates(paramContext);
    }

    /**
     * 将列表中的应用与已登记的应用合并，并同步安装、更新、下载和本地文件状态
     */
    public static List mergeApps(List paramList) {
        for (int i = 0; i < paramList.size(); ++i) {
            AppTask paramInt = (AppTask) paramList.get(i);
            if (paramInt == null)
                break;

            if (!AppState.packageMap.containsKey(paramInt.getPackageName()))
                AppState.packageMap.put(paramInt.getPackageName(), paramInt);
            else {
                int j = paramList.indexOf(paramInt);
                String str1 = paramInt.getPackageName();
                paramList.remove(j);

                ActivityUtil.mergeAppInfo((AppTask) AppState.packageMap.get(str1), paramInt);
                paramList.add(j, AppState.packageMap.get(str1));
                paramInt = (AppTask) AppState.packageMap.get(str1);
            }
            AppTask localAppTask = paramInt;

            markInstalled(localAppTask);
            applyUpdateInfo(localAppTask);
            copyDownloadState(localAppTask);
            markFinished(localAppTask);
            registerApp(localAppTask);
        }
        return paramList;
    }


    public static void markFinished(AppTask paramInt) {
        Iterator localIterator = AppState.localApks.iterator();
        while (true) {
            if (!localIterator.hasNext())
                return;
            AppTask localob = (AppTask) localIterator.next();
            if (localob.getPackageName().equals(paramInt.getPackageName())) {
                paramInt.setState("finish");
                paramInt.setFilePath(localob.getFilePath());
                return;
            }
        }
    }

    private static void markInstalled(AppTask paramInt) {
        Iterator localIterator = AppState.installedApps.iterator();
        while (true) {
            if (!localIterator.hasNext())
                return;
            AppTask localob = (AppTask) localIterator.next();
            if (!localob.getPackageName().equals(paramInt.getPackageName()))
                continue;
            paramInt.setState("installed");
            if ((localob.getFilePath() != null) && (!localob.getFilePath().equals("")))
                paramInt.setFilePath(localob.getFilePath());
            return;
        }
    }

    public static void registerApp(AppTask paramInt) {
        if (!AppState.packageMap.containsKey(paramInt.getPackageName())) {
            AppState.packageMap.put(paramInt.getPackageName(), paramInt);
            return;
        }

        Set localSet = AppState.packageMap.keySet();

        if (localSet == null)
            return;

        Iterator localIterator = localSet.iterator();
        while (true) {
            if (!localIterator.hasNext())
                return;
            String localObject = (String) localIterator.next();
            if (!localObject.equals(paramInt.getPackageName()))
                continue;
            AppState.packageMap.remove(localObject);
            AppState.packageMap.put(localObject, paramInt);
            break;
        }
    }

    public static void scanLocalApks(Context paramContext) {
        File[] listFiles = new File(AppConfig.appDir).listFiles();
        if (listFiles != null)
            for (int j = 0; j < listFiles.length; ++j) {
                File localFile = listFiles[j];
                String localString = localFile.getName();
                if ((localString.toLowerCase().indexOf(".apk") == -1))
                    continue;
                AppTask localob = ActivityUtil.parseApkInfo(paramContext,
                        AppConfig.appDir + localString);
                if (localob == null)
                    continue;
                localob.setFilePath(AppConfig.appDir + localString);
                if ((localob.getPackageName() == null) || (localob.getPackageName() == ""))
                    continue;
                localob.setState("finish");
                AppState.localApks.add(localob);
                AppState.registerApp(localob);
            }
    }

    private static void applyUpdateInfo(AppTask paramInt) {
        Iterator localIterator = AppState.updatableApps.iterator();
        while (true) {
            if (!localIterator.hasNext())
                return;
            AppTask localob = (AppTask) localIterator.next();
            if (!localob.getPackageName().equals(paramInt.getPackageName()))
                continue;
            int i = localob.getTotalSize();
            paramInt.setTotalSize(i);
            paramInt.setState("update");
            return;
        }
    }

    public static void saveAndReset(Context paramContext) {
        if (AppState.currentUser != null) {
            JSONObject json = AppState.currentUser.toJson();
            SharedPrefsHelper.putString(paramContext, "account", json.toString());
        }
        if (AppState.downloadingApps.size() > 0) {
            JSONArray arrayJson = new JSONArray();
            Iterator iterator = AppState.downloadingApps.iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    SharedPrefsHelper.putString(paramContext, "download", arrayJson.toString());
                    break;
                }

                AppTask localob = (AppTask) iterator.next();
                localob.setState("pause");
                JSONObject localJSONObject2 = localob.toJson();
                arrayJson.put(localJSONObject2);
            }
        }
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

    private static void copyDownloadState(AppTask paramAppTask) {
        Iterator localIterator = AppState.downloadingApps.iterator();
        while (true) {
            if (!localIterator.hasNext())
                return;
            AppTask localob = (AppTask) localIterator.next();
            if (!localob.getPackageName().equals(paramAppTask.getPackageName()))
                continue;
            paramAppTask.setStage(localob.getStage());
            paramAppTask.setProductSize(localob.getProductSize());
            paramAppTask.setState(localob.getState());
            paramAppTask.setFilePath(localob.getFilePath());
            return;
        }
    }

    public static String getChannelId(Context paramContext) {
        String str;
        if (AppState.channelId != null) {
            str = AppState.channelId;
        } else {
            PackageManager localPackageManager = paramContext
                    .getPackageManager();
            ApplicationInfo localApplicationInfo = null;
            try {
                localApplicationInfo = localPackageManager
                        .getApplicationInfo(paramContext.getPackageName(),
                                PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            AppState.channelId = "" + localApplicationInfo.metaData.getInt("channelId");
            str = AppState.channelId;
        }

        return str;
    }
}
