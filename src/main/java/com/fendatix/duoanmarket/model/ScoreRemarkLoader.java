/*
 * Fetches the score remarks with only a signed timestamp and parses the raw JSON body itself,
 * because no parser is passed to the requester. Each element of the reply's list array becomes one
 * string in AppState.scoreRemarks, joining title and scoreRemark with the separator !@_@!.
 */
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

    public void loadScoreRemarks(Context context) {
        if (busy == false) {
            JSONObject params = new JSONObject();
            try {
                int timestamp = (int) (System.currentTimeMillis() / 1000L);
                params.put("timestamp", timestamp);
                params.put("secret", SignUtil.sign(timestamp));
            } catch (Exception e) {
                e.printStackTrace();
            }

            this.context = context;
            new PostRequester().post(context, "http://api.market.example:8000/marketapp/scoreremark", params, this, null);
        } else {
            LogUtil.logInfo("-->>", "有另一个积分说明工作已在进行");
        }
    }

    @Override
    public void onStart(HttpResult result) {
        busy = true;
    }

    @Override
    public void onSuccess(HttpResult result) {
        // busy is dropped before any check, so a null result still lets the next request go out.
        busy = false;
        if (result == null)
            return;
        else if (result.body == null)
            return;

        try {
            JSONObject json = new JSONObject(result.body);
            String title = "";
            String remark = "";
            if (json.has("list")) {
                JSONArray array = json.getJSONArray("list");
                // title and remark are declared outside the loop, so a field missing from an item
                // keeps the previous item's value. For example, {title A, scoreRemark x} then
                // {scoreRemark y} gives A!@_@!x and A!@_@!y.
                for (int i = 0; i < array.length(); ++i) {
                    JSONObject item = array.getJSONObject(i);
                    if (item.has("title"))
                        title = item.getString("title");
                    if (item.has("scoreRemark"))
                        remark = item.getString("scoreRemark");
                    // Entries are added without clearing the list first, so each successful reply
                    // adds to the existing entries.
                    AppState.scoreRemarks.add(title + "!@_@!" + remark);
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
