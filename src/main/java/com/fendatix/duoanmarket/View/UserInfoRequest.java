/*
 * Loads the logged-in user's details from the server and syncs them into AppState.currentUser,
 * MeView and shared preferences. submit needs a current user and no request in flight; it sends
 * the user id, AppState.imei and a signed timestamp, and passes a UserInfoParser to PostRequester.
 * onSuccess expects result.tag to be a ValueHolder whose payload is the parsed UserInfo, and
 * afterwards starts AppManager's queryApplies.
 */
package com.fendatix.duoanmarket.View;

import android.content.Context;

import com.fendatix.duoanmarket.callback.RequestListener;
import com.fendatix.duoanmarket.model.AppState;
import com.fendatix.duoanmarket.model2.HttpResult;
import com.fendatix.duoanmarket.model2.UserInfo;
import com.fendatix.duoanmarket.model2.ValueHolder;
import com.fendatix.duoanmarket.parser.UserInfoParser;
import com.fendatix.duoanmarket.util.AppManager;
import com.fendatix.duoanmarket.util.LogUtil;
import com.fendatix.duoanmarket.util.PostRequester;
import com.fendatix.duoanmarket.util.SharedPrefsHelper;

import org.json.JSONObject;

class UserInfoRequest implements RequestListener {
    public boolean loading;
    private Context context;
    final MeView owner;

    UserInfoRequest(MeView owner) {
        this.owner = owner;
        loading = false;
    }

    public void submit(Context context) {
        if (!loading) {
            if (AppState.currentUser == null) {
                return;
            }

            String url = "http://api.example:8000/marketapp/user/query";
            JSONObject params = new JSONObject();
            try {
                int ts = (int) (System.currentTimeMillis() / 1000);
                params.put("userId", AppState.currentUser.getUserId());
                params.put("imei", AppState.imei);

                params.put("timestamp", ts);
                params.put("secret", SignUtil.sign(ts));
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.context = context;
            UserInfoParser listParser = new UserInfoParser();
            PostRequester requester = new PostRequester();
            requester.post(context, url, params, this, listParser);

        } else {
            LogUtil.logInfo("-->>", "有另一个用户信息工作已在进行");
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
            if (result.tag != null) {
                ValueHolder holder = (ValueHolder) result.tag;
                if (holder.payload != null) {
                    // The parsed user is copied through its JSON form into the existing
                    // currentUser object instead of replacing it, so references already held to
                    // that object see the new values.
                    AppState.currentUser.fromJson(((UserInfo) holder.payload).toJson());
                    owner.refreshUserInfo();
                    // Saved under "account", the same key ChangePasswordRequest writes.
                    SharedPrefsHelper.putString(context, "account",
                            AppState.currentUser.toJson().toString());
                    owner.showContent(null);

                    AppManager.getInstance().queryApplies(context, null);
                }
            }
        }
    }

    @Override
    public void onError(HttpResult result) {
        loading = false;
        // The request URL and body are logged to help trace the failed call.
        LogUtil.logInfo("-->>", result.url);
        LogUtil.logInfo("-->>", result.requestBody);
    }
}
