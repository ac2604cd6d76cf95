package com.fendatix.duoanmarket.model;

import android.content.Context;

import com.fendatix.duoanmarket.View.SignUtil;
import com.fendatix.duoanmarket.callback.RequestListener;
import com.fendatix.duoanmarket.model2.HttpResult;
import com.fendatix.duoanmarket.util.LogUtil;
import com.fendatix.duoanmarket.util.PostRequester;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 积分说明请求响应类
 */
public class ScoreRemarkLoader implements RequestListener {
    public boolean busy = false;
    private Context context;

    public void loadScoreRemarks(Context paramContext) {
        if (busy == false) {
            JSONObject paramJSONObject = new JSONObject();
            try {
                int timestamp = (int) (System.currentTimeMillis() / 1000L);
                paramJSONObject.put("timestamp", timestamp);
                paramJSONObject.put("secret", SignUtil.sign(timestamp));
            } catch (Exception paramString) {
                paramString.printStackTrace();
            }

            this.context = paramContext;
            new PostRequester().post(paramContext, "http://api.market.example:8000/marketapp/scoreremark", paramJSONObject, this, null);
        } else {
            LogUtil.logInfo("-->>", "有另一个积分说明工作已在进行");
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
        else if (paramg.body == null)
            return;

        try {
            JSONObject localJSONObject = new JSONObject(paramg.body);
            String str1 = "";
            String str2 = "";
            if (localJSONObject.has("list")) {
                JSONArray localJSONArray = localJSONObject.getJSONArray("list");
                for (int i = 0; i < localJSONArray.length(); ++i) {
                    JSONObject localn = localJSONArray.getJSONObject(i);
                    if (localn.has("title"))
                        str1 = localn.getString("title");
                    if (localn.has("scoreRemark"))
                        str2 = localn.getString("scoreRemark");
                    AppState.scoreRemarks.add(str1 + "!@_@!" + str2);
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
