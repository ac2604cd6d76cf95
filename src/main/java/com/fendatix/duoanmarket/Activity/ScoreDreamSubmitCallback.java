/*
 * Submits the score-dream form from ScoreDreamActivity and closes the screen once the server
 * accepts it. submitDream posts the name, phone, weixin, qq, score and dream fields, the current
 * user id and a signed timestamp. onSuccess reads returnCode and returnMessage. A code of "0"
 * toasts the message and finishes the activity. Any other code or a parse failure leaves the form
 * open, and a failure is only logged.
 */
package com.fendatix.duoanmarket.Activity;

import android.content.Context;

import com.fendatix.duoanmarket.View.SignUtil;
import com.fendatix.duoanmarket.callback.RequestListener;
import com.fendatix.duoanmarket.model.AppState;
import com.fendatix.duoanmarket.model2.HttpResult;
import com.fendatix.duoanmarket.util.LogUtil;
import com.fendatix.duoanmarket.util.PostRequester;
import com.fendatix.duoanmarket.util.ToastHelper;

import org.json.JSONObject;

public class ScoreDreamSubmitCallback implements RequestListener {
    final ScoreDreamActivity activity;
    public boolean running;

    private Context context;

    public ScoreDreamSubmitCallback(ScoreDreamActivity activity) {
        this.activity = activity;
        running = false;
    }

    public void submitDream(Context context) {
        if (!running) {
            int timestamp = 0;
            JSONObject object = new JSONObject();
            try {
                timestamp = (int) (System.currentTimeMillis() / 1000);
                object.put("userId", AppState.currentUser.getUserId());
                object.put("name", activity.nameEdit.getText().toString());
                object.put("phone", activity.phoneEdit.getText().toString());
                object.put("weixin", activity.weixinEdit.getText().toString());
                object.put("qq", activity.qqEdit.getText().toString());
                // Integer.valueOf also throws for an empty field or non-digit text, and the catch
                // below handles every such case.
                object.put("score", Integer.valueOf(activity.scoreEdit.getText().toString()));
                object.put("dream", activity.dreamEdit.getText().toString());
                object.put("timestamp", timestamp);
                object.put("secret", SignUtil.sign(timestamp));
            } catch (NumberFormatException e) {
                // a score too long for an int: nothing is sent
                ToastHelper.showToast(context, "非法输入，请重新输入");
                return;
            } catch (Exception e) {
                // Other failures, such as a null currentUser, are only printed, and the request is
                // still sent with the fields put so far.
                e.printStackTrace();
            }
            this.context = context;
            PostRequester post = new PostRequester();
            post.post(context, "http://api.market.example:8000/app/dream", object, this, null);
        } else {
            LogUtil.logInfo("-->>", "有另一个获取详情工作已在进行");
        }
    }

    @Override
    public void onStart(HttpResult result) {
        running = true;
    }

    @Override
    public void onSuccess(HttpResult result) {
        running = false;
        if (result != null && result.body != null) {
            try {
                JSONObject object = new JSONObject(result.body);
                String backMessage = "";
                String code = "";
                // Both values start as empty strings, so a reply without returnCode is never
                // treated as success.
                if (object.has("returnCode"))
                    code = object.getString("returnCode");

                if (object.has("returnMessage"))
                    backMessage = object.getString("returnMessage");

                // getString coerces the value to text, so a numeric 0 from the server also matches
                // "0".
                if (code.equals("0")) {
                    ToastHelper.showToast(context, backMessage);
                    activity.finish();
                }
            } catch (Exception e) {
                LogUtil.logInfo("-->>", e.toString());
            }
        }
    }

    @Override
    public void onError(HttpResult result) {
        running = false;
    }
}
