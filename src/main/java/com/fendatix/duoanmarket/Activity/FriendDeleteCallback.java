/*
 * Deletes one of the current user's friends on the server and, on success, removes that friend
 * from AddingActivity's list. requestDeleteFriend posts the friend id, the user id and a signed
 * timestamp, and keeps the friend id for onSuccess. onSuccess reads returnCode and returnMessage.
 * For code 0 it toasts the message, drops the matching friend and refreshes the adapter. The
 * context is stored even when a request is already running, in which case nothing is sent and
 * nothing is logged.
 */
package com.fendatix.duoanmarket.Activity;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.fendatix.duoanmarket.R;
import com.fendatix.duoanmarket.View.SignUtil;
import com.fendatix.duoanmarket.callback.RequestListener;
import com.fendatix.duoanmarket.model.AppState;
import com.fendatix.duoanmarket.model2.HttpResult;
import com.fendatix.duoanmarket.util.PostRequester;

import org.json.JSONObject;

class FriendDeleteCallback implements RequestListener {
    final AddingActivity activity;
    private boolean running;
    private Context context;
    /**
     * Id of the friend in the last delete sent, matched against activity.friends in onSuccess.
     */
    private String friendId;

    FriendDeleteCallback(AddingActivity activity) {
        this.activity = activity;
        running = false;
    }

    public void requestDeleteFriend(Context context, String fId) {
        this.context = context;
        if (!running) {
            this.friendId = fId;
            int timestamp = 0;
            JSONObject object = new JSONObject();
            try {
                timestamp = (int) (System.currentTimeMillis() / 1000);
                object.put("friendId", fId);
                // AppState.currentUser must be set. A null user throws here and is only printed,
                // and the request then goes out without userId, timestamp or secret.
                object.put("userId", AppState.currentUser.getUserId());
                object.put("timestamp", timestamp);
                object.put("secret", SignUtil.sign(timestamp));
            } catch (Exception e) {
                e.printStackTrace();
            }
            PostRequester post = new PostRequester();
            post.post(this.context, "http://api.market.example:8000/app/friend/delete", object, this, null);
        }
    }

    @Override
    public void onStart(HttpResult result) {
        running = true;
    }

    @Override
    public void onSuccess(HttpResult result) {
        running = false;
        if (result != null) {
            String message = "";
            try {
                Log.d("market", "DeleteRequest result:" + result.body);
                JSONObject backObj = new JSONObject(result.body);
                message = backObj.getString("returnMessage");
                Log.d("market", "returnMessage:" + message);
                int status = backObj.getInt("returnCode");

                //成功
                if (status == 0) {
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    // Only the first friend with that id is removed. The break ends the loop right
                    // after the remove, which shifts the indexes of later entries.
                    for (int k = 0; k < activity.friends.size(); k++) {
                        if (activity.friends.get(k).getUserId().equals(friendId)) {
                            activity.friends.remove(k);
                            break;
                        }
                    }
                    activity.adapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                // A non-JSON body or a missing returnMessage or returnCode shows the network-error
                // string. A nonzero code shows nothing.
                Toast.makeText(context, activity.getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onError(HttpResult result) {
        running = false;
    }
}
