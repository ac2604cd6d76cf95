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

    public void checkUpdates(Context paramContext) {
        if (!busy) {
            JSONObject paramJSONObject = new JSONObject();
            JSONArray appExperiences;
            try {
                int timestamp = (int) (System.currentTimeMillis() / 1000L);
                paramJSONObject.put("timestamp", timestamp);
                paramJSONObject.put("secret", SignUtil.sign(timestamp));
                appExperiences = new JSONArray();
                for (AppTask u : (List<AppTask>) AppState.installedApps) {
                    JSONObject appJson = new JSONObject();
                    appJson.put("packageName", u.getPackageName());
                    appJson.put("version", u.getVersion());
                    appExperiences.put(appJson);
                }
                paramJSONObject.put("imei", AppState.imei);
                paramJSONObject.put("imsi", AppState.imsi);
                paramJSONObject.put("list", appExperiences);
            } catch (Exception paramString) {
                paramString.printStackTrace();
            }

            this.context = paramContext;
            AppTaskListParser packetParser = new AppTaskListParser();
            new PostRequester().post(paramContext, "http://api.market.example:8000/marketapp/product/update", paramJSONObject, this, packetParser);
        } else {
            LogUtil.logInfo("-->>", "有另一个更新列表工作已在进行");
        }
    }

    @Override
    public void onStart(HttpResult paramg) {
        busy = true;
    }

    @Override
    public void onSuccess(HttpResult paramg) {
        busy = false;
        if (paramg == null)
            return;

        try {
            if (paramg.tag != null) {
                ValueHolder localob = (ValueHolder) paramg.tag;
                if (localob.payload != null) {
                    AppState.updatableApps.clear();
                    AppState.updatableApps = (List) localob.payload;
                    for (AppTask u : (List<AppTask>) AppState.updatableApps) {
                        u.setTotalSize(1);
                        u.setState("update");
                        AppState.registerApp(u);
                    }
                }
            }
        } catch (Exception localJSONException) {
            LogUtil.logInfo("-->>", localJSONException.toString());
        }
    }

    @Override
    public void onError(HttpResult paramg) {
        busy = false;
    }
}
