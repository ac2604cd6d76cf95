/*
 * Saves the profile edits from MeView's inputs to the server and mirrors them into
 * AppState.currentUser on success. submit posts the user id, the values of usernameInput,
 * verifyPasswordInput, phoneNumberInput, giftCodeInput and nicknameInput, and a signed timestamp,
 * unless the loading flag shows a request already in flight. A returnCode of "0" copies the same
 * inputs into the current user, refreshes the displayed info and shows the content view; any other
 * code toasts the server's message.
 */
package com.fendatix.duoanmarket.View;

import android.content.Context;

import com.fendatix.duoanmarket.callback.RequestListener;
import com.fendatix.duoanmarket.model.AppState;
import com.fendatix.duoanmarket.model2.HttpResult;
import com.fendatix.duoanmarket.util.LogUtil;
import com.fendatix.duoanmarket.util.PostRequester;
import com.fendatix.duoanmarket.util.ToastHelper;

import org.json.JSONException;
import org.json.JSONObject;

class UpdateProfileRequest implements RequestListener {
    public boolean loading;
    private Context context;
    final MeView owner;

    UpdateProfileRequest(MeView owner) {
        this.owner = owner;
        loading = false;
    }

    public void submit(Context context) {
        if (!loading) {
            JSONObject map = new JSONObject();
            try {
                int ts = (int) (System.currentTimeMillis() / 1000);
                map.put("userId", AppState.currentUser.getUserId());
                map.put("userName", owner.usernameInput.getText().toString());
                // verifyPasswordInput is sent as "password" with the request but is not copied
                // into currentUser on success.
                map.put("password", owner.verifyPasswordInput.getText().toString());
                map.put("phone", owner.phoneNumberInput.getText().toString());
                map.put("alipay", owner.giftCodeInput.getText().toString());
                map.put("qq", owner.nicknameInput.getText().toString());
                map.put("timestamp", ts);
                map.put("secret", SignUtil.sign(ts));
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.context = context;


            PostRequester requester = new PostRequester();
            requester.post(context, "http://api.example:8000/marketapp/user/update", map, this, null);

        } else {
            LogUtil.logInfo("-->>", "有另一个修改工作已在进行");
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
                // The inputs are read again when the reply arrives, so what is stored locally is
                // their content at that moment; a missing returnCode counts as failure and toasts
                // returnMessage or an empty string.
                if (code.equals("0")) {
                    AppState.currentUser.setUserName(owner.usernameInput.getText().toString());
                    AppState.currentUser.setPhone(owner.phoneNumberInput.getText().toString());
                    AppState.currentUser.setAlipay(owner.giftCodeInput.getText().toString());
                    AppState.currentUser.setQq(owner.nicknameInput.getText().toString());
                    // Unlike ChangePasswordRequest and UserInfoRequest, this path does not write
                    // the user to shared preferences.
                    owner.refreshUserInfo();
                    owner.showContent(null);
                    ToastHelper.showToast(context, "修改成功");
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
