/*
 * Fetches the exchange information list from the market server and copies it into
 * AppState.convertInfoList. requestConvertInfo posts a body holding only a timestamp and its
 * signature, and passes a ConvertInfoParser so the response arrives as a ValueHolder in
 * result.tag. onSuccess then replaces the shared list's contents. The requesting flag is set in
 * onStart and cleared in onSuccess or onError, and it stops a second request from being sent while
 * it is set.
 */
package com.fendatix.duoanmarket.model;

import android.content.Context;

import com.fendatix.duoanmarket.View.SignUtil;
import com.fendatix.duoanmarket.callback.RequestListener;
import com.fendatix.duoanmarket.model2.HttpResult;
import com.fendatix.duoanmarket.model2.ValueHolder;
import com.fendatix.duoanmarket.parser.ConvertInfoParser;
import com.fendatix.duoanmarket.util.LogUtil;
import com.fendatix.duoanmarket.util.PostRequester;

import java.util.List;

import org.json.JSONObject;

public class ConvertInfoRequester implements RequestListener {

    public boolean requesting = false;
    private Context context;

    public void requestConvertInfo(Context context) {
        if (!requesting) {
            JSONObject body = new JSONObject();
            try {
                int timestamp = (int) (System.currentTimeMillis() / 1000);
                body.put("timestamp", timestamp);
                body.put("secret", SignUtil.sign(timestamp));
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.context = context;
            ConvertInfoParser parser = new ConvertInfoParser();
            new PostRequester().post(context, "http://www.market.example:8000/marketapp/convert/queryConvertInfo", body, this, parser);
        } else {
            // Logs that another exchange-information job is already in progress and sends nothing.
            LogUtil.logInfo("-->>", "有另一个兑换信息工作已在进行");
        }
    }

    @Override
    public void onStart(HttpResult result) {
        requesting = true;
    }

    @Override
    public void onSuccess(HttpResult result) {
        requesting = false;
        try {
            if (result != null && result.tag != null) {
                ValueHolder holder = (ValueHolder) result.tag;
                if (holder.payload != null) {
                    // Clearing before addAll replaces the list instead of appending to it. When
                    // payload is null the old list is kept, and a payload that is not a List
                    // throws a ClassCastException that is only logged.
                    AppState.convertInfoList.clear();
                    AppState.convertInfoList.addAll((List) holder.payload);
                }
            }
        } catch (Exception e) {
            LogUtil.logInfo("-->>", e.toString());
        }
    }

    @Override
    public void onError(HttpResult result) {
        requesting = false;
    }

}
