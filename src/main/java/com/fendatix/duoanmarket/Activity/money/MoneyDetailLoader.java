/*
 * Loads the current user's balance details and shows the money, score and convertible amount on
 * ConsumActivity. load posts a signed body with the user id through ApiRequest with no parser, so
 * onSuccess parses the raw response body itself. The loading flag, set in onStart and cleared in
 * onSuccess and onError, makes load skip a request while another is in flight.
 */
package com.fendatix.duoanmarket.Activity.money;

import android.content.Context;

import com.fendatix.duoanmarket.View.SignUtil;
import com.fendatix.duoanmarket.model.AppState;
import com.fendatix.duoanmarket.callback.RequestListener;
import com.fendatix.duoanmarket.model2.HttpResult;
import com.fendatix.duoanmarket.util.ActivityUtil;
import com.fendatix.duoanmarket.util.ApiRequest;
import com.fendatix.duoanmarket.util.LogUtil;
import com.fendatix.duoanmarket.util.ToastHelper;

import org.json.JSONObject;

public class MoneyDetailLoader implements RequestListener {

    public boolean loading;
    final ConsumActivity activity;
    private Context context;

    public MoneyDetailLoader(final ConsumActivity activity) {
        this.activity = activity;
        loading = false;
    }

    public void load(final Context context) {
        if (!loading) {
            JSONObject jsonObject = new JSONObject();
            try {
                int timestamp = (int) (System.currentTimeMillis() / 1000L);
                // If reading the user id throws, the catch only prints it and the body goes out
                // without timestamp or secret.
                jsonObject.put("userId", AppState.currentUser.getUserId());
                jsonObject.put("timestamp", timestamp);
                jsonObject.put("secret", SignUtil.sign(timestamp));
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.context = context;
            ApiRequest apiRequest = new ApiRequest();
            try {
                apiRequest.request("http://www.shop.example:8000/app/userMoney/detail", jsonObject.toString(), this, null);
            } catch (Exception e) {
                // If request itself throws, onError(null) is called directly so the loading flag
                // ends up cleared.
                onError(null);
                e.printStackTrace();
            }
        } else {
            LogUtil.logInfo("-->>", "有另一个工作已在进行");
        }
    }

    @Override
    public void onStart(HttpResult result) {
        loading = true;
    }

    @Override
    public void onSuccess(HttpResult result) {
        loading = false;
        if (result != null) {
            try {
                JSONObject object = new JSONObject(result.body);
                // A body without userId is ignored; with userId present but userMoney, score or
                // convertMoney missing, get throws and the catch shows a network-error toast.
                if (object.has("userId")) {
                    // The raw strings are kept on the activity, while the money text is parsed as
                    // a double and reformatted through formatTwoDecimals.
                    activity.moneyForInto = String.valueOf(object.get("userMoney"));
                    activity.scoreForExchange = String.valueOf(object.get("score"));
                    String moneyForExchange = String.valueOf(object.get("convertMoney"));
                    activity.moneyText.setText(ActivityUtil.formatTwoDecimals(Double
                            .valueOf(activity.moneyForInto)));
                    activity.scoreText.setText(activity.scoreForExchange + "积分");
                    activity.convertMoneyText.setText(moneyForExchange + "元");
                }
            } catch (Exception e) {
                LogUtil.logInfo("-->>", e.toString());
                ToastHelper.showToast(context, "网络异常，请稍后再试");
            }
        }
    }

    @Override
    public void onError(HttpResult result) {
        loading = false;
    }

}
