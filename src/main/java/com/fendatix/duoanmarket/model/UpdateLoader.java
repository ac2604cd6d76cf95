/*
 * Sends the package name and version of every app in AppState.installedApps, with phone identity
 * and a signed timestamp, to the update endpoint; AppTaskListParser puts the parsed reply in
 * result.tag. On success the parsed list becomes AppState.updatableApps. Each entry is flagged for
 * update and registered in packageMap, replacing any installed or local entry for that package.
 */
package com.fendatix.duoanmarket.model;

import android.content.Context;

import com.fendatix.duoanmarket.View.SignUtil;
import com.fendatix.duoanmarket.callback.RequestListener;
import com.fendatix.duoanmarket.model2.AppTask;
import com.fendatix.duoanmarket.model2.HttpResult;
import com.fendatix.duoanmarket.model2.ValueHolder;
import com.fendatix.duoanmarket.parser.AppTaskListParser;
import com.fendatix.duoanmarket.util.LogUtil;
import com.fendatix.duoanmarket.util.PostRequester;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 应用程序更新加载
 */
public class UpdateLoader implements RequestListener {
    public boolean busy = false;
    private Context context;

    public void checkUpdates(Context context) {
        if (!busy) {
            JSONObject params = new JSONObject();
            JSONArray appVersions;
            try {
                int timestamp = (int) (System.currentTimeMillis() / 1000L);
                params.put("timestamp", timestamp);
                params.put("secret", SignUtil.sign(timestamp));
                appVersions = new JSONArray();
                // Reads installedApps as it is at this moment, which is why
                // AppState.loadInstalledApps fills the list before calling this method.
                for (AppTask app : (List<AppTask>) AppState.installedApps) {
                    JSONObject appJson = new JSONObject();
                    appJson.put("packageName", app.getPackageName());
                    appJson.put("version", app.getVersion());
                    appVersions.put(appJson);
                }
                params.put("imei", AppState.imei);
                params.put("imsi", AppState.imsi);
                params.put("list", appVersions);
            } catch (Exception e) {
                e.printStackTrace();
            }

            this.context = context;
            AppTaskListParser parser = new AppTaskListParser();
            new PostRequester().post(context, "http://api.market.example:8000/marketapp/product/update", params, this, parser);
        } else {
            LogUtil.logInfo("-->>", "有另一个更新列表工作已在进行");
        }
    }

    @Override
    public void onStart(HttpResult result) {
        busy = true;
    }

    @Override
    public void onSuccess(HttpResult result) {
        busy = false;
        if (result == null)
            return;

        try {
            if (result.tag != null) {
                ValueHolder holder = (ValueHolder) result.tag;
                if (holder.payload != null) {
                    // The old list is emptied before the field points at the parsed list, so code
                    // still holding the old reference sees an empty list instead of stale entries.
                    AppState.updatableApps.clear();
                    AppState.updatableApps = (List) holder.payload;
                    for (AppTask app : (List<AppTask>) AppState.updatableApps) {
                        // Every entry gets updateFlag 1 and state update; AppState.mergeApps later
                        // copies these onto matching apps.
                        app.setUpdateFlag(1);
                        app.setState("update");
                        AppState.registerApp(app);
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.logInfo("-->>", e.toString());
        }
    }

    @Override
    public void onError(HttpResult result) {
        busy = false;
    }
}
