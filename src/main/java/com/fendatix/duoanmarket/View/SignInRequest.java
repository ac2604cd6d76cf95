/*
 * Performs the sign-in for the logged-in user and updates MeView on success. submit sends the user
 * id, AppState.imei and a signed timestamp unless no user is set or a request is in flight
 * (loading is set in onStart and cleared in onSuccess or onError). A returnCode of "0" bumps the
 * local sign count, refreshes and shows the profile content, and opens DialogActivity with the
 * "qiandao" extra set to true.
 */
package com.fendatix.duoanmarket.View;

import android.content.Context;
import android.content.Intent;

import com.fendatix.duoanmarket.DialogActivity;
import com.fendatix.duoanmarket.callback.RequestListener;
import com.fendatix.duoanmarket.model.AppState;
import com.fendatix.duoanmarket.model2.HttpResult;
import com.fendatix.duoanmarket.util.LogUtil;
import com.fendatix.duoanmarket.util.PostRequester;
import com.fendatix.duoanmarket.util.ToastHelper;

import org.json.JSONObject;

class SignInRequest implements RequestListener {
    public boolean loading;
    private Context context;
    final MeView owner;

    SignInRequest(MeView owner) {
        this.owner = owner;
        loading = false;
    }

    public void submit(Context context) {
        if (!loading) {
            if (AppState.currentUser == null) {
                return;
            }

            String url = "http://api.example:8000/marketapp/user/signIn";
            JSONObject params = new JSONObject();
            try {
                int ts = (int) (System.currentTimeMillis() / 1000);
                params.put("userId", AppState.currentUser.getUserId());
                params.put("timestamp", ts);
                params.put("imei", AppState.imei);
                params.put("secret", SignUtil.sign(ts));
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.context = context;
            PostRequester requester = new PostRequester();
            requester.post(context, url, params, this, null);

        } else {
            LogUtil.logInfo("-->>", "有另一个签到工作已在进行");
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
                JSONObject root = new JSONObject(result.body);
                if (root.has("returnCode")) {
                    if (root.getString("returnCode").equals("0")) {
                        // The count is incremented locally rather than read back from the server,
                        // so it ends one higher than before this reply.
                        AppState.currentUser.setSignCount(AppState.currentUser.getSignCount() + 1);
                        owner.refreshUserInfo();
                        owner.showContent(null);
                        ToastHelper.showToast(context, "签到成功");
                        context.startActivity(new Intent(context, DialogActivity.class).putExtra("qiandao", true));
                    } else {
                        // Any other code shows the server's returnMessage, or a generic
                        // network-error toast when it is absent; a body without returnCode shows
                        // nothing.
                        if (root.has("returnMessage")) {
                            ToastHelper.showToast(context, root.getString("returnMessage"));
                        } else {
                            ToastHelper.showToast(context, "网络错误，请稍后再试");
                        }
                    }
                }
            } catch (Exception e) {
                // Parse failures and errors thrown by the success steps above both land here.
                ToastHelper.showToast(context, "网络错误，请稍后再试");
            }

        }
    }

    @Override
    public void onError(HttpResult result) {
        loading = false;
    }
}
