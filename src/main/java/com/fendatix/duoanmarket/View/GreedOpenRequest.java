/*
 * Sends a signed request that opens a red packet for the logged-in user. On success it switches
 * DialogGreed from its first panel to its second and posts the returned score to the dialog's
 * handler. The busy flag blocks overlapping calls; it is set in onStart and cleared in onSuccess
 * and onError.
 */
package com.fendatix.duoanmarket.View;

import android.content.Context;
import android.os.Message;
import android.view.View;

import com.fendatix.duoanmarket.R;
import com.fendatix.duoanmarket.callback.RequestListener;
import com.fendatix.duoanmarket.model.AppState;
import com.fendatix.duoanmarket.model2.HttpResult;
import com.fendatix.duoanmarket.util.LogUtil;
import com.fendatix.duoanmarket.util.PostRequester;

import org.json.JSONException;
import org.json.JSONObject;

class GreedOpenRequest implements RequestListener {
    final DialogGreed dialog;
    public boolean busy;

    GreedOpenRequest(DialogGreed greedDialog) {
        dialog = greedDialog;
        busy = false;
    }

    public void requestOpen(Context context) {
        // Nothing is sent while a request is in flight. When no user is logged in, the call
        // returns without sending and without logging.
        if (!busy) {
            if (AppState.currentUser != null) {
                JSONObject data = new JSONObject();

                try {
                    // Seconds since the epoch as an int; the same value is passed to
                    // SignUtil.sign, so the timestamp and the secret sent together match.
                    int timestamp = (int)(System.currentTimeMillis() / 1000);
                    data.put("userId", AppState.currentUser.getUserId());
                    data.put("timestamp", timestamp);
                    data.put("secret", SignUtil.sign(timestamp));
                }
                catch (Exception e) {
                    e.printStackTrace();
                }

                // The context is kept for the callbacks that follow.
                this.context = context;
                PostRequester request = new PostRequester();
                request.post(context, "http://api.example:8000/app/redPacket/new/open", data, this, null);
            }
        }
        else {
            LogUtil.logInfo("-->>", "有另一个工作已在进行");
        }
    }

    private Context context;

    @Override
    public void onStart(HttpResult result) {
        busy = true;
    }

    @Override
    public void onSuccess(HttpResult result) {
        busy = false;

        // A null result leaves the dialog unchanged.
        if (result != null) {
            try {
                dialog.findViewById(R.id.dialog_greed_one).setVisibility(View.GONE);
                dialog.findViewById(R.id.dialog_greed_two).setVisibility(View.VISIBLE);
                // The body must hold a content object with a score field; the panels are switched
                // before the body is parsed.
                JSONObject info = (JSONObject)new JSONObject(result.body).get("content");
                Message message = Message.obtain();
                // The score goes out in arg1 so that GreedScoreHandler sets the text on its own
                // looper thread instead of in this callback.
                message.arg1 = Integer.valueOf(info.getString("score"));
                dialog.handler.sendMessage(message);
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onError(HttpResult result) {
        busy = false;
    }
}
