/*
 * Saves the edited profile of the logged-in user from IndividualCenterActivity's fields and
 * applies the change locally once the server accepts it. submitProfile posts the user id, name,
 * password, phone, Alipay account and QQ with a timestamp signature, unless a save is already
 * running. onStart sets busy and shows the loading view, and onSuccess or onError clear both. A
 * returnCode of "0" copies the saved fields into AppState.currentUser and refreshes the screen.
 */
package com.fendatix.duoanmarket.Activity;

import android.content.Context;
import android.view.View;

import com.fendatix.duoanmarket.View.SignUtil;
import com.fendatix.duoanmarket.callback.RequestListener;
import com.fendatix.duoanmarket.model.AppState;
import com.fendatix.duoanmarket.model2.HttpResult;
import com.fendatix.duoanmarket.util.LogUtil;
import com.fendatix.duoanmarket.util.PostRequester;
import com.fendatix.duoanmarket.util.ToastHelper;

import org.json.JSONException;
import org.json.JSONObject;

class ProfileUpdateCallback implements RequestListener {

    final IndividualCenterActivity activity;
    /**
     * True from onStart until onSuccess or onError; while it is set, submitProfile only logs and
     * sends nothing.
     */
    public boolean busy;
    private Context context;

    ProfileUpdateCallback(IndividualCenterActivity activity) {
        this.activity = activity;
        this.busy = false;
    }
    public void submitProfile(Context context) {
        if (!busy) {

            JSONObject params = new JSONObject();
            try {
                int timestamp = (int) (System.currentTimeMillis() / 1000);
                // Needs AppState.currentUser to be set, because the user id is read from it.
                params.put("userId", AppState.currentUser.getUserId());
                params.put("userName", activity.userNameEdit.getText().toString());
                params.put("password", activity.passwordEdit.getText().toString());
                params.put("phone", activity.phoneEdit.getText().toString());
                params.put("alipay", activity.alipayEdit.getText().toString());
                params.put("qq", activity.qqEdit.getText().toString());
                params.put("timestamp", timestamp);
                params.put("secret", SignUtil.sign(timestamp));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Used by the toasts in onSuccess.
            this.context = context;
            PostRequester requester = new PostRequester();
            requester.post(context, "http://market.example:8000/marketapp/user/update", params, this, null);
        } else {
            LogUtil.logInfo("-->>", "有另一个修改工作已在进行");
        }
    }

    @Override
    public void onStart(HttpResult httpResult) {
        busy = true;
        activity.loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSuccess(HttpResult httpResult) {
        busy = false;
        activity.loadingView.setVisibility(View.GONE);

        if (httpResult != null) {
            if (httpResult.body != null) {
                try {
                    JSONObject obj = new JSONObject(httpResult.body);                //将string转化为json对象
                    // Both default to empty, so a reply without returnCode counts as a failure and
                    // shows an empty or server-supplied message.
                    String returnCode = "";
                    String message = "";
                    if(obj.has("returnCode"))
                        returnCode = obj.getString("returnCode");
                    if(obj.has("returnMessage"))
                        message =obj.getString("returnMessage");

                    if(returnCode.equals("0")){
                        // Only name, phone, Alipay and QQ are copied into the in-memory user; the
                        // password field is sent to the server but not stored here.
                        AppState.currentUser.setUserName(activity.userNameEdit.getText().toString());
                        AppState.currentUser.setPhone(activity.phoneEdit.getText().toString());
                        AppState.currentUser.setAlipay(activity.alipayEdit.getText().toString());
                        AppState.currentUser.setQq(activity.qqEdit.getText().toString());
                        // Calls onResume directly so the activity's resume logic runs again, now
                        // with the updated user.
                        activity.onResume();
                        ToastHelper.showToast(context, "修改成功");

                    }else{
                        ToastHelper.showToast(context, message);

                    }

                } catch (JSONException e) {
                    // Only JSONException is caught, and it is just printed, so an unreadable reply
                    // gives the user no toast.
                    e.printStackTrace();
                }
        }
    }
}

    @Override
    public void onError(HttpResult httpResult) {
        busy = false;
        // Clears the flag and hides the loading view; no error message is shown.
        activity.loadingView.setVisibility(View.GONE);
    }
}
