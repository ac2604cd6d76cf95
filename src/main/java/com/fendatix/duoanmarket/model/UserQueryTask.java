/*
 * Fetches the profile of AppState.currentUser by its userId with a signed timestamp;
 * UserInfoParser puts the parsed UserInfo in result.tag. LoginTask starts this query after a
 * successful login. With no current user, queryUser returns without sending, and busy blocks a
 * second query from onStart until success or error.
 */
package com.fendatix.duoanmarket.model;

import android.content.Context;

import com.fendatix.duoanmarket.View.SignUtil;
import com.fendatix.duoanmarket.callback.RequestListener;
import com.fendatix.duoanmarket.model2.HttpResult;
import com.fendatix.duoanmarket.model2.UserInfo;
import com.fendatix.duoanmarket.model2.ValueHolder;
import com.fendatix.duoanmarket.parser.UserInfoParser;
import com.fendatix.duoanmarket.util.LogUtil;
import com.fendatix.duoanmarket.util.PostRequester;

import org.json.JSONObject;

class UserQueryTask implements RequestListener {
    public boolean busy = false;
    private Context context;

    public void queryUser(Context context) {
        if (busy == false) {
            // Returns before any request, so busy stays unchanged.
            if (AppState.currentUser == null)
                return;
            JSONObject params = new JSONObject();
            try {
                int timestamp = (int) (System.currentTimeMillis() / 1000L);
                params.put("userId", AppState.currentUser.getUserId());
                params.put("timestamp", timestamp);
                params.put("secret", SignUtil.sign(timestamp));
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.context = context;
            UserInfoParser parser = new UserInfoParser();
            new PostRequester().post(context, "http://api.market.example:8000/marketapp/user/query", params, this, parser);
        } else {
            LogUtil.logInfo("-->>", "有另一个注册工作已在进行");
        }
    }

    @Override
    public void onStart(HttpResult result) {
        busy = true;
    }

    @Override
    public void onSuccess(HttpResult result) {
        busy = false;
        if (result == null)
            return;

        if (result.tag != null) {
            ValueHolder holder = (ValueHolder) result.tag;
            // The parsed user goes through toJson and fromJson into the existing currentUser
            // object, so every holder of that object sees the refreshed fields.
            if (holder.payload != null && AppState.currentUser != null) // not logged out meanwhile
                AppState.currentUser.fromJson(((UserInfo) holder.payload)
                        .toJson());
        }
    }


    @Override
    public void onError(HttpResult result) {
        busy = false;
    }
}
