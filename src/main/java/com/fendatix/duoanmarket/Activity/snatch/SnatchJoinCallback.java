/*
 * Sends a request to join the draw shown in SnatchDetailActivity and reacts to the return code the
 * server sends back. requestJoin builds the body from the current user, the device IMEI, the
 * goods' indiana id, the number typed into personNumView and a signed timestamp. It posts with no
 * parser, so onSuccess parses the raw body itself. The loading flag is set in onStart and cleared
 * in onSuccess or onError, which turns a call made during a running request into a log line.
 */
package com.fendatix.duoanmarket.Activity.snatch;

import android.content.Context;

import com.fendatix.duoanmarket.View.SignUtil;
import com.fendatix.duoanmarket.callback.RequestListener;
import com.fendatix.duoanmarket.model.AppState;
import com.fendatix.duoanmarket.model2.HttpResult;
import com.fendatix.duoanmarket.util.LogUtil;
import com.fendatix.duoanmarket.util.PostRequester;
import com.fendatix.duoanmarket.util.ToastHelper;

import org.json.JSONObject;

/**
 * 参加一元夺宝的响应类
 */
public class SnatchJoinCallback implements RequestListener {

    public boolean loading;
    private Context context;

    final SnatchDetailActivity activity;
    public SnatchJoinCallback(SnatchDetailActivity activity) {
        this.activity = activity;
        loading = false;
    }

    /**
     * 参加一元夺宝
     */
    public void requestJoin(Context context){
        if(!loading){
            JSONObject jsonObj = new JSONObject();
            // The IMEI is read from the phone only while AppState holds none, so later joins reuse
            // the stored value.
            if(AppState.imei==null||AppState.imei.equals("")) {
                AppState.readPhoneIdentity(context);
            }
            try {
                int timestamp = (int) (System.currentTimeMillis() / 1000);
                jsonObj.put("userId",AppState.currentUser.getUserId());
                jsonObj.put("imei",AppState.imei);
                jsonObj.put("indianaId", activity.goods.getIndianaId());
                // Sent as the text typed into the view, not converted to a number.
                jsonObj.put("num", activity.personNumView.getText().toString());
                jsonObj.put("timestamp", timestamp);
                jsonObj.put("secret", SignUtil.sign(timestamp));
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.context = context;
            PostRequester requester = new PostRequester();
            String url = "http://api.market.example:8000/marketapp/indiana/join";
            requester.post(context, url, jsonObj, this, null);
        }else {
            LogUtil.logInfo("-->>","有另一个工作已在进行");
        }
    }
    @Override
    public void onStart(HttpResult httpResult) {
        loading = true;
    }

    @Override
    public void onSuccess(HttpResult httpResult) {
        loading = false;
        try {
            if (httpResult!=null){
                // With no parser passed to post, the body is read here as JSON.
                JSONObject object = new JSONObject(httpResult.body);
                if(object.has("returnCode")) {
                    // returnCode arrives as a string and is converted. -1 shows the ended toast,
                    // -2 and -3 share the limit toast, 0 opens the snatch dialog, and any other
                    // code does nothing. A non-numeric value throws and ends in the network toast.
                    int joinRet = Integer.valueOf(object.getString("returnCode"));
                    if(joinRet == -1) {
                        ToastHelper.showToast(context,"该商品已夺宝结束");
                    } else if(joinRet == -2 || joinRet == -3) {
                        ToastHelper.showToast(context,"您已达到最高的参与次数了哦!");
                    }else if (joinRet == 0){
                        activity.openSnatchDialog();
                    }
                }
            }
        } catch (Exception e){
            LogUtil.logInfo("-->>",e.toString());
            ToastHelper.showToast(context,"网络异常，请稍后再试");

        }
    }

    /**
     * A failed request only clears the flag and tells the user nothing.
     */
    @Override
    public void onError(HttpResult httpResult) {
        loading = false;

    }
}
