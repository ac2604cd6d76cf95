/*
 * Sends a change-password request for the current user and applies the result to MeView. submit
 * reads the old password and both new-password fields from the owner's inputs, adds a timestamp
 * and its SignUtil signature, and posts them with this object as the listener. onStart, onSuccess
 * and onError toggle the loading flag that refuses overlapping submits. On a returnCode of "0" the
 * new password is written into AppState.currentUser and the user is saved under "account" in
 * shared preferences.
 */
package com.fendatix.duoanmarket.View;

import android.content.Context;

import com.fendatix.duoanmarket.callback.RequestListener;
import com.fendatix.duoanmarket.model.AppState;
import com.fendatix.duoanmarket.model2.HttpResult;
import com.fendatix.duoanmarket.util.LogUtil;
import com.fendatix.duoanmarket.util.PostRequester;
import com.fendatix.duoanmarket.util.SharedPrefsHelper;
import com.fendatix.duoanmarket.util.ToastHelper;

import org.json.JSONException;
import org.json.JSONObject;

class ChangePasswordRequest implements RequestListener {
    /**
     * loading turns true only in onStart and false in onSuccess or onError, so a second submit is
     * refused between those callbacks; until onStart fires it stays false.
     */
    public boolean loading;
    private Context context;
    final MeView owner;

    ChangePasswordRequest(MeView owner) {
        this.owner = owner;
        loading = false;
    }

    public void submit(Context context) {
        if (!loading) {
            JSONObject params = new JSONObject();
            try {
                // Unix time in seconds, e.g. 5,500 ms gives 5; the same value is sent as timestamp
                // and signed, so both fields match.
                int ts = (int) (System.currentTimeMillis() / 1000);
                params.put("userId", AppState.currentUser.getUserId());
                params.put("oldPassword", owner.oldPasswordInput.getText().toString());
                params.put("password1", owner.newPasswordInput.getText().toString());
                params.put("password2", owner.newPasswordTwoInput.getText().toString());
                params.put("timestamp", ts);
                params.put("secret", SignUtil.sign(ts));
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.context = context;
            PostRequester requester = new PostRequester();
            requester.post(context, "http://api.example:8000/marketapp/user/modifyPassword", params, this, null);

        } else {
            LogUtil.logInfo("-->>", "有另一个修改密码工作已在进行");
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

                // A missing returnCode leaves code as "", which counts as failure; the null check
                // guards only the local update, and the toast below still shows returnMessage, or
                // an empty string when that is absent.
                if (code.equals("0") && AppState.currentUser != null) {
                    // The new password is read from the input again when the reply arrives, not
                    // taken from the value that was sent.
                    AppState.currentUser.setPassword(owner.newPasswordInput.getText().toString());
                    SharedPrefsHelper.putString(context, "account",
                            AppState.currentUser.toJson().toString());
                    owner.showContent(null);
                }
                ToastHelper.showToast(context, message);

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
