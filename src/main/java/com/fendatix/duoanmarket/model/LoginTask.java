/*
 * Sends the given user's id, password and a signed timestamp to the login endpoint. When the
 * reply's returnCode is "0", it installs that user as AppState.currentUser and starts a
 * UserQueryTask to refresh the profile. busy blocks a second login from onStart until the success
 * or error callback.
 */
package com.fendatix.duoanmarket.model;

import android.content.Context;

import com.fendatix.duoanmarket.View.SignUtil;
import com.fendatix.duoanmarket.callback.RequestListener;
import com.fendatix.duoanmarket.model2.HttpResult;
import com.fendatix.duoanmarket.model2.UserInfo;
import com.fendatix.duoanmarket.util.LogUtil;
import com.fendatix.duoanmarket.util.PostRequester;

import org.json.JSONException;
import org.json.JSONObject;

class LoginTask implements RequestListener {
    public boolean busy = false;
    /**
     * The UserInfo passed to login; it becomes currentUser only after the server accepts it.
     */
    private UserInfo account;
    private Context context;

    public void login(Context context, UserInfo userInfo) {
        if (busy == false) {
            account = userInfo;
            JSONObject params = new JSONObject();
            try {
                int timestamp = (int) (System.currentTimeMillis() / 1000L);
                params.put("userId", account.getUserId());
                params.put("password", account.getPassword());
                params.put("timestamp", timestamp);
                params.put("secret", SignUtil.sign(timestamp));
            } catch (Exception e) {
                e.printStackTrace();
            }

            this.context = context;
            new PostRequester().post(context, "http://api.market.example:8000/marketapp/login", params, this, null);
        } else {
            LogUtil.logInfo("-->>", "有另一个登录工作已在进行");
        }
    }

    @Override
    public void onStart(HttpResult result) {
        busy = true;
    }

    @Override
    public void onSuccess(HttpResult result) {
        busy = false;
        if ((result == null) || (result.body == null))
            return;

        try {
            JSONObject json = new JSONObject(result.body);
            String returnMessage = "";
            String returnCode = "";
            // Fields missing from the reply stay empty, so a body without returnCode counts as a
            // failed login and leaves currentUser unchanged. A body that is not JSON is printed
            // and ignored.
            if (json.has("returnCode"))
                returnCode = json.getString("returnCode");
            if (json.has("returnMessage"))
                returnMessage = json.getString("returnMessage");
            if (returnCode.equals("0")) {
                AppState.currentUser = account;
                new UserQueryTask().queryUser(context);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(HttpResult result) {
        busy = false;
    }
}
