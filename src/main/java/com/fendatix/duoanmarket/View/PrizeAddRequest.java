/*
 * Reports a prize of the given type for the current user to the server, in a signed payload that
 * also carries the device IMEI. The busy flag blocks a second call while one is in flight: it is
 * raised in onStart and lowered by onSuccess or onError. The response body is never read.
 */
package com.fendatix.duoanmarket.View;

import android.content.Context;

import com.fendatix.duoanmarket.callback.RequestListener;
import com.fendatix.duoanmarket.model.AppState;
import com.fendatix.duoanmarket.model2.HttpResult;
import com.fendatix.duoanmarket.util.ApiRequest;
import com.fendatix.duoanmarket.util.LogUtil;

import org.json.JSONObject;

public class PrizeAddRequest implements RequestListener {
    final DrawDialog dialog;
    public boolean busy;

    public PrizeAddRequest(DrawDialog drawDialog) {
        dialog = drawDialog;
        busy = false;
    }

    public void requestPrize(Context context, int type) {
        if (!busy) {
            JSONObject data = new JSONObject();

            try {
                // The phone identity is read only when the cached IMEI is missing or empty, so
                // later calls reuse the stored value.
                if (AppState.imei == null || AppState.imei.equals("")) {
                    AppState.readPhoneIdentity(context);
                }

                int timestamp = (int) (System.currentTimeMillis() / 1000);
                data.put("userId", AppState.currentUser.getUserId());
                data.put("type", type);
                data.put("imei", AppState.imei);
                data.put("timestamp", timestamp);
                data.put("secret", SignUtil.sign(timestamp));
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure while building the payload, such as a null AppState.currentUser,
                // ends the call without sending anything.
                return;
            }

            this.context = context;
            ApiRequest apiRequest = new ApiRequest();

            try {
                apiRequest.request("http://api.example:8000/app/prize/add", data.toString(),
                        this, null);
            } catch (Exception e) {
                // If the request cannot be started, onError is called directly so that busy is
                // reset just as after a server failure.
                onError(null);
                e.printStackTrace();
            }
        } else {
            LogUtil.logInfo("-->>", "有另一个工作已在进行");
        }
    }

    private Context context;

    @Override
    public void onStart(HttpResult result) {
        busy = true;
    }

    @Override
    public void onSuccess(HttpResult result) {
        busy = false;
    }

    @Override
    public void onError(HttpResult result) {
        busy = false;
    }
}
