/*
 * Asks the server for a new red packet for the logged-in user and forwards the server's returnCode
 * to MeView as an integer status. submit skips the request when no user is set, and only logs
 * while a previous one is in flight; otherwise it signs the current timestamp. onSuccess stores
 * the parsed code in owner.giftStatus and posts it to owner.uiHandler as Message.arg1.
 */
package com.fendatix.duoanmarket.View;

import android.content.Context;
import android.os.Message;

import com.fendatix.duoanmarket.callback.RequestListener;
import com.fendatix.duoanmarket.model.AppState;
import com.fendatix.duoanmarket.model2.HttpResult;
import com.fendatix.duoanmarket.util.LogUtil;
import com.fendatix.duoanmarket.util.PostRequester;

import org.json.JSONException;
import org.json.JSONObject;

class RedPacketRequest implements RequestListener {
    public boolean loading;
    private Context context;
    final MeView owner;

    RedPacketRequest(MeView owner) {
        this.owner = owner;
        loading = false;
    }

    public void submit(Context context) {
        if (!loading) {
            if (AppState.currentUser == null) {
                return;
            }

            String url = "http://api.example:8000/marketapp/redPacket/new";
            JSONObject params = new JSONObject();
            try {
                int ts = (int) (System.currentTimeMillis() / 1000);
                params.put("userId", AppState.currentUser.getUserId());
                params.put("timestamp", ts);
                params.put("secret", SignUtil.sign(ts));
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.context = context;
            PostRequester requester = new PostRequester();
            requester.post(context, url, params, this, null);

        } else {
            LogUtil.logInfo("-->>", "有另一个工作已在进行");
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
            try {
                JSONObject root = new JSONObject(result.body);
                if (root.has("returnCode")) {
                    String code = root.getString("returnCode");
                    // Example: returnCode "2" sets giftStatus to 2; Integer.valueOf needs the code
                    // to be numeric text.
                    owner.giftStatus = Integer.valueOf(code);
                }
                // The message is sent even without a returnCode, carrying whatever giftStatus held
                // before.
                Message message = Message.obtain();
                message.arg1 = owner.giftStatus;
                owner.uiHandler.sendMessage(message);

            } catch (JSONException e) {
                // A body that is not JSON sends no message to uiHandler.
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onError(HttpResult result) {
        loading = false;
    }
}
