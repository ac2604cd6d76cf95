/*
 * Logs in with the user id and password typed into MeView and, on success, installs a new UserInfo
 * as AppState.currentUser. submit captures the user id at send time, signs a timestamp and posts.
 * The loading flag, set in onStart and cleared in onSuccess or onError, makes later submits only
 * log while a login is in flight. A returnCode of "0" leads to owner.userInfoLoader.submit, so the
 * login is followed by a second request.
 */
package com.fendatix.duoanmarket.View;

import android.content.Context;

import com.fendatix.duoanmarket.callback.RequestListener;
import com.fendatix.duoanmarket.model.AppState;
import com.fendatix.duoanmarket.model2.HttpResult;
import com.fendatix.duoanmarket.model2.UserInfo;
import com.fendatix.duoanmarket.parser.AppTaskListParser;
import com.fendatix.duoanmarket.util.LogUtil;
import com.fendatix.duoanmarket.util.PostRequester;
import com.fendatix.duoanmarket.util.ToastHelper;

import org.json.JSONException;
import org.json.JSONObject;

class LoginRequest implements RequestListener {
    public boolean loading;
    private Context context;
    /**
     * Kept from submit so the stored user id matches what was sent, even if the input changes
     * before the reply.
     */
    private String userId;
    final MeView owner;

    LoginRequest(MeView owner) {
        this.owner = owner;
        loading = false;
    }

    public void submit(Context context) {
        if (!loading) {
            JSONObject params = new JSONObject();
            try {
                userId = owner.userIdInput.getText().toString();
                int ts = (int) (System.currentTimeMillis() / 1000);
                params.put("userId", userId);
                params.put("password", owner.passwordInput.getText().toString());
                params.put("timestamp", ts);
                params.put("secret", SignUtil.sign(ts));
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.context = context;
            new AppTaskListParser();
            PostRequester requester = new PostRequester();
            requester.post(context, "http://api.example:8000/marketapp/login", params, this, null);

        } else {
            LogUtil.logInfo("-->>", "有另一个登录工作已在进行");
        }
    }

    @Override
    public void onStart(HttpResult result) {
        loading = true;
    }

    @Override
    public void onSuccess(HttpResult result) {
        loading = false;
        if (result != null && result.body != null) {
            try {
                JSONObject root = new JSONObject(result.body);
                String code = "";
                String message = "";
                if (root.has("returnCode")) {
                    code = root.getString("returnCode");
                }
                if (root.has("returnMessage")) {
                    message = root.getString("returnMessage");
                }
                // A missing returnCode leaves code as "" and shows returnMessage, or an empty
                // string when that is missing too.
                if (code.equals("0")) {
                    UserInfo userInfo = new UserInfo();
                    userInfo.setUserId(userId);
                    // The password, unlike the id, is read from the input when the reply arrives.
                    userInfo.setPassword(owner.passwordInput.getText().toString());
                    // currentUser is assigned before the follow-up submit; a loader such as
                    // UserInfoRequest returns early while currentUser is null.
                    AppState.currentUser = userInfo;
                    ToastHelper.showToast(context, "登录成功");
                    owner.userInfoLoader.submit(context);
                } else {
                    ToastHelper.showToast(context, message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onError(HttpResult result) {
        loading = false;
    }
}
