/*
 * Sends an add-friend request for the current user, with the friend id taken from the activity's
 * jifenInput field, and shows the server's reply as a toast. addFriend builds a signed JSON body
 * and posts it with this object as the listener. onStart sets busy, and onSuccess or onError clear
 * it, so a second tap is ignored while a request is in flight.
 */
package com.fendatix.duoanmarket.Activity;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.fendatix.duoanmarket.View.SignUtil;
import com.fendatix.duoanmarket.callback.RequestListener;
import com.fendatix.duoanmarket.model.AppState;
import com.fendatix.duoanmarket.model2.HttpResult;
import com.fendatix.duoanmarket.util.PostRequester;

import org.json.JSONObject;

class AddFriendCallback implements RequestListener {

    /**
     * Owning screen; the text of its jifenInput field is sent as friendId.
     */
    final JifenDetailActivity activity;
    private Context context;
    private boolean busy;


    AddFriendCallback(JifenDetailActivity activity) {
        this.activity = activity;
        this.busy = false;
    }

    /**
     * The context is stored before the busy check, so it is replaced even when no request is sent;
     * onSuccess uses it for its toasts.
     */
    public void addFriend(Context context) {
        this.context = context;
        if (!busy) {
            JSONObject params = new JSONObject();
            try {
                Log.d("applog", "userId:" + AppState.currentUser.getUserId());
                // Whole seconds since the epoch, e.g. 1,700,000,000,123 ms becomes 1,700,000,000,
                // which fits in an int; the same value is sent and passed to SignUtil.sign.
                int timestamp = (int) (System.currentTimeMillis() / 1000);
                params.put("friendId", activity.jifenInput.getText().toString());
                params.put("userId", AppState.currentUser.getUserId());
                params.put("timestamp", timestamp);
                params.put("secret", SignUtil.sign(timestamp));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A failure while filling params is only printed, so the post still goes out with
            // whatever fields were already added.
            PostRequester requester = new PostRequester();
            requester.post(this.context, "http://market.example:8000/marketapp/friend/add", params, this, null);
        }
    }
    @Override
    public void onStart(HttpResult httpResult) {
        busy = true;
    }

    @Override
    public void onSuccess(HttpResult httpResult) {
        busy = false;
        if (httpResult != null) {
            try {
                Log.d("applog", "backString:" + httpResult.body);

                JSONObject jObject = new JSONObject(httpResult.body);//将string转化为json对象
                String message = jObject.getString("returnMessage");
                Log.d("applog", "returnMessage:" + message);

                // The value is unused, but getInt throws when returnCode is missing or not
                // numeric, which sends such replies to the error toast below.
                jObject.getInt("returnCode");
                Toast.makeText(context,message,Toast.LENGTH_SHORT).show();


            } catch (Exception ex) {
                Toast.makeText(context, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onError(HttpResult httpResult) {
        // Only the flag is cleared; no message is shown for a failed request.
        busy = false;

    }
}
