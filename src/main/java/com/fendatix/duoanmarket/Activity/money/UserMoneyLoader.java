/*
 * Fetches the current user's money balance and shows it, formatted by formatTwoDecimals, in the
 * street activity's money text. load posts a signed body with the user id and no parser, so
 * onSuccess reads the raw response body as JSON. The loading flag, set in onStart and cleared by
 * both callbacks, blocks overlapping requests.
 */
package com.fendatix.duoanmarket.Activity.money;

import android.content.Context;

import com.fendatix.duoanmarket.View.SignUtil;
import com.fendatix.duoanmarket.model.AppState;
import com.fendatix.duoanmarket.callback.RequestListener;
import com.fendatix.duoanmarket.model2.HttpResult;
import com.fendatix.duoanmarket.util.ActivityUtil;
import com.fendatix.duoanmarket.util.LogUtil;
import com.fendatix.duoanmarket.util.PostRequester;
import com.fendatix.duoanmarket.util.ToastHelper;

import org.json.JSONObject;

public class UserMoneyLoader implements RequestListener {

    public boolean loading;
    final BugStreetActivity activity;
    private Context context;

    public UserMoneyLoader(final BugStreetActivity activity) {
        this.activity = activity;
        loading = false;
    }

    public void load(final Context context) {
        if (!loading) {
            JSONObject jsonObject = new JSONObject();
            try {
                int timestamp = (int) (System.currentTimeMillis() / 1000L);
                // If reading the user id throws, the catch only prints it and the body is posted
                // without timestamp or secret.
                jsonObject.put("userId", AppState.currentUser.getUserId());
                jsonObject.put("timestamp", timestamp);
                jsonObject.put("secret", SignUtil.sign(timestamp));
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.context = context;
            PostRequester requester = new PostRequester();
            requester.post(context, "http://www.shop.example:8000/app/userMoney/list", jsonObject, this, null);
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
                // A body without a money key leaves the text as it was; a value Double.valueOf
                // cannot parse is caught and shows a network-error toast.
                if (object.has("money")) {
                    String money = String.valueOf(object.get("money"));
                    activity.moneyText.setText(ActivityUtil.formatTwoDecimals(Double
                            .valueOf(money)));
                }
            } catch (Exception e) {
                LogUtil.logInfo("-->>", e.toString());
                ToastHelper.showToast(context, "网络异常，请稍后再试");
            }
        }
    }

    @Override
    public void onError(HttpResult result) {
        // A failure only clears the flag; the money text keeps its previous value.
        loading = false;
    }

}
