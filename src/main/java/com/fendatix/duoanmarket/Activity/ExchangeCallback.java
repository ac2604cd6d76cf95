/*
 * Submits an exchange (convert) order for the logged-in user from the contact, address, QQ, phone
 * and remark fields of ExchangeActivity, then reacts to the server reply. submitExchange refuses
 * while busy or when no user is logged in; otherwise it posts a signed JSON body with this object
 * as listener. onStart sets busy and onSuccess or onError clear it, so only one submission runs at
 * a time. A reply with returnCode "0" opens MyDialog; any other reply only shows the returned
 * message.
 */
package com.fendatix.duoanmarket.Activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.fendatix.duoanmarket.View.MyDialog;
import com.fendatix.duoanmarket.View.SignUtil;
import com.fendatix.duoanmarket.callback.RequestListener;
import com.fendatix.duoanmarket.model.AppState;
import com.fendatix.duoanmarket.model2.HttpResult;
import com.fendatix.duoanmarket.util.LogUtil;
import com.fendatix.duoanmarket.util.PostRequester;
import com.fendatix.duoanmarket.util.ToastHelper;

import org.json.JSONObject;

public class ExchangeCallback implements RequestListener {

    final ExchangeActivity activity;
    /**
     * True from onStart until onSuccess or onError; submitExchange checks it to drop repeat
     * submissions.
     */
    public boolean busy;
    private Context context;
    /**
     * Kept across replies, so a reply without returnMessage shows the message of the previous
     * reply, or null on the first.
     */
    private String message;

    public ExchangeCallback(ExchangeActivity activity) {
        this.activity = activity;
        this.busy = false;
    }

    public void submitExchange(Context context) {
        if (!busy) {
            if (AppState.currentUser == null) {
                ToastHelper.showToast(context, "尚未登录，不能兑换");
            } else {
                JSONObject params = new JSONObject();
                try {
                    int timestamp = (int) (System.currentTimeMillis() / 1000);
                    params.put("timestamp", timestamp);
                    params.put("secret", SignUtil.sign(timestamp));

                    params.put("userId", AppState.currentUser.getUserId());
                    params.put("convertId", activity.converId);
                    params.put("userName", activity.contactsEdit.getText().toString());
                    params.put("address", activity.addressEdit.getText().toString());
                    params.put("qq", activity.qqEdit.getText().toString());
                    params.put("phone", activity.phoneEdit.getText().toString());
                    // An empty remark is sent as an empty string, so the key is always present in
                    // the body.
                    if (TextUtils.isEmpty(activity.remarkEdit.getText().toString())) {
                        params.put("remark", "");
                    } else {
                        params.put("remark", activity.remarkEdit.getText().toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Set only when a request is actually sent; the toasts in onSuccess use it.
                this.context = context;
                PostRequester requester = new PostRequester();
                requester.post(context, "http://market.example:8000/marketapp/convert", params, this, null);
            }
        } else {
            LogUtil.logInfo("applog", "有另一个兑换工作已在进行");
        }
}

    @Override
    public void onStart(HttpResult httpResult) {
        busy = true;
    }

    @Override
    public void onSuccess(HttpResult httpResult) {
        busy = false;

        if (httpResult != null) {
            if (httpResult.body != null) {
                try {
                    Log.d("applog", "ExchangeActivity backString:" + httpResult.body);

                    JSONObject obj = new JSONObject(httpResult.body);
                    // Defaults to empty, so a reply without returnCode is treated as a failure and
                    // only its message is shown.
                    String returnCode = "";
                    if (obj.has("returnCode"))
                        returnCode = obj.getString("returnCode");
                    if(obj.has("returnMessage"))
                        message =obj.getString("returnMessage");

                    if (returnCode.equals("0")) {
                        // On success the confirmation screen MyDialog is opened, with the
                        // activity's contactName passed under the extra key "d".
                        Intent intent = new Intent(activity, MyDialog.class);
                        intent.putExtra("d", activity.contactName);
                        activity.startActivity(intent);
                        ToastHelper.showToast(context,message);
                    }else{
                        ToastHelper.showToast(context,message);
                    }
                } catch (Exception ex) {
                    // Parse failures are only logged; the user sees no message.
                    LogUtil.logInfo("applog", ex.toString());
                }
            }
        }
    }

    @Override
    public void onError(HttpResult httpResult) {
        Log.d("applog", "urlRequestException:" + httpResult.body);

        // Cleared after logging, which lets the next submission go through.
        busy = false;
    }
}
