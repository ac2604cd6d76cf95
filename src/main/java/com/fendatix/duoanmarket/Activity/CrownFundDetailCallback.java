/*
 * Fetches one crowd-fund item's detail from the server and shows it in CrownFundDetailActivity.
 * requestCrownFundDetail posts the item id from activity.data with a timestamp and its SignUtil
 * value. onSuccess parses the body into activity.detail, creating a ScoreDetail first if none
 * exists, and then calls bindData. The running flag is set in onStart and cleared in onSuccess and
 * onError, and it stops a second request while one is in flight.
 */
package com.fendatix.duoanmarket.Activity;

import android.content.Context;

import com.fendatix.duoanmarket.View.SignUtil;
import com.fendatix.duoanmarket.callback.RequestListener;
import com.fendatix.duoanmarket.model2.HttpResult;
import com.fendatix.duoanmarket.model2.ScoreDetail;
import com.fendatix.duoanmarket.util.LogUtil;
import com.fendatix.duoanmarket.util.PostRequester;
import com.fendatix.duoanmarket.util.ToastHelper;

import org.json.JSONObject;

class CrownFundDetailCallback implements RequestListener {
    final CrownFundDetailActivity activity;
    public boolean running;

    private Context context;

    CrownFundDetailCallback(CrownFundDetailActivity activity) {
        this.activity = activity;
        running = false;
    }

    public void requestCrownFundDetail(Context context) {
        if (!running) {
            int timestamp = 0;
            JSONObject object = new JSONObject();
            try {
                timestamp = (int) (System.currentTimeMillis() / 1000);
                object.put("timestamp", timestamp);
                // activity.data must be set before this call. A null data throws here and is only
                // printed, and the request then goes out without cfId or secret.
                object.put("cfId", activity.data.getItemId());
                object.put("secret", SignUtil.sign(timestamp));
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.context = context;
            PostRequester post = new PostRequester();
            post.post(context, "http://api.market.example:8000/app/serve/crowdFund/detail", object, this, null);
        } else {
            LogUtil.logInfo("-->>", "有另一个工作已在进行");
        }
    }

    @Override
    public void onStart(HttpResult result) {
        running = true;
    }

    @Override
    public void onSuccess(HttpResult result) {
        running = false;
        if (result != null) {
            try {
                // If the body is not a JSON object, or fromJson or bindData throws, the catch
                // shows a network-error toast.
                JSONObject object = new JSONObject(result.body);
                if (activity.detail == null) {
                    activity.detail = new ScoreDetail();
                }
                activity.detail.fromJson(object);
                if (activity.detail != null) {
                    activity.bindData();
                }
            } catch (Exception e) {
                ToastHelper.showToast(context, "网络错误，请稍后再试");
            }
        }
    }

    @Override
    public void onError(HttpResult result) {
        running = false;
    }
}
