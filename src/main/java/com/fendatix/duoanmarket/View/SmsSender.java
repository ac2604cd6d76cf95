/*
 * Requests an SMS code for the phone number typed into MeView. sendCode builds a JSON body with
 * the phone, a timestamp and its signature, AES-encrypts the JSON text with AesUtil and hands it
 * to ApiRequest. The sending flag, set in onStart and cleared on either outcome, makes repeat
 * calls do nothing while one is pending.
 */
package com.fendatix.duoanmarket.View;

import android.content.Context;

import com.fendatix.duoanmarket.callback.RequestListener;
import com.fendatix.duoanmarket.model2.HttpResult;
import com.fendatix.duoanmarket.util.AesUtil;
import com.fendatix.duoanmarket.util.ApiRequest;

import org.json.JSONObject;

class SmsSender implements RequestListener {
    public boolean sending;
    private Context context;
    final MeView owner;

    SmsSender(MeView owner) {
        this.owner = owner;
        sending = false;
    }

    public void sendCode(Context context) {
        if (!sending) {
            JSONObject map = new JSONObject();
            try {
                int ts = (int) (System.currentTimeMillis() / 1000);
                map.put("phone", owner.phoneInput.getText().toString());
                map.put("timestamp", ts);
                map.put("secret", SignUtil.sign(ts));
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.context = context;


            ApiRequest apiRequest = new ApiRequest();
            // The request body is sent encrypted
            try {
                apiRequest.request("http://api.example:8000/marketapp/sms/send", AesUtil.encryptAes(map.toString(), "AES_KEY_PLACEHOLDER"), this, null);
            } catch (Exception e) {
                // Calling onError here clears sending when encryption or the request call throws,
                // so a later sendCode can try again.
                onError(null);
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onStart(HttpResult result) {
        sending = true;
    }

    @Override
    public void onSuccess(HttpResult result) {
        sending = false;
    }

    @Override
    public void onError(HttpResult result) {
        sending = false;
    }
}
