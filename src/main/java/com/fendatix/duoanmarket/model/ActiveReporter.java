/*
 * Sends one device activation report to the market server and tracks whether a report is in
 * flight. reportActive builds a JSON body from the channel id, values held in AppState and the
 * given DeviceInfo, and signs it with the current time. It then posts the body with this object as
 * the listener and no parser, so onSuccess sees only the raw body. The requesting flag is raised
 * in onStart and lowered in onSuccess or onError, and reportActive sends nothing while it is
 * raised.
 */
package com.fendatix.duoanmarket.model;

import android.content.Context;
import android.util.Log;

import com.fendatix.duoanmarket.View.SignUtil;
import com.fendatix.duoanmarket.callback.RequestListener;
import com.fendatix.duoanmarket.model2.HttpResult;
import com.fendatix.duoanmarket.util.LogUtil;
import com.fendatix.duoanmarket.util.PostRequester;

import org.json.JSONObject;

public class ActiveReporter implements RequestListener {

    public boolean requesting = false;

    public void reportActive(Context context, DeviceInfo deviceInfo) {
        if (!requesting) {
            JSONObject body = new JSONObject();
            try {
                // Seconds since the epoch, cast to int. The same value is sent as timestamp and
                // fed to SignUtil.sign for the secret.
                int timestamp = (int) (System.currentTimeMillis() / 1000);
                body.put("channelId", AppState.getChannelId(context));
                body.put("imei", AppState.imei);
                body.put("imsi", AppState.imsi);
                body.put("phone", AppState.phoneNumber);
                body.put("macAddress", deviceInfo.macAddress);
                body.put("phoneModel", deviceInfo.model);
                body.put("phoneVersion", deviceInfo.osVersion);
                body.put("status", deviceInfo.type);
                body.put("timestamp", timestamp);
                body.put("secret", SignUtil.sign(timestamp));
            } catch (Exception e) {
                // A failed put is only printed; the request is still posted with the fields added
                // before the failure.
                e.printStackTrace();
            }
            // the body carries the signature and device identifiers, so it is not logged
            Log.d("devlog", "sendActiveWork");
            PostRequester requester = new PostRequester();
            requester.post(context, "http://www.market.example:8000/marketapp/active", body, this, null);
        } else {
            // Logs that another report job is already in progress and sends nothing.
            LogUtil.logInfo("-->>", "有另一个上报工作已在进行");
        }
    }

    @Override
    public void onStart(HttpResult result) {
        requesting = true;
    }

    @Override
    public void onSuccess(HttpResult result) {
        requesting = false;
        if (result != null && result.body != null) {
            LogUtil.logDebug("devlog", result.body);
        }
    }

    @Override
    public void onError(HttpResult result) {
        requesting = false;
    }

}
