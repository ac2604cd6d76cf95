/*
 * Fetches the current red packet for a StoreView with a signed request that carries only a
 * timestamp and secret. If the response has a tag and its body has an id, the packet is parsed
 * into the owner's redPacket and opened at once through the owner's redPacketRequest. A response
 * with no tag shows the owner's not-started dialog instead. The loading flag, raised in onStart
 * and cleared on success or error, keeps calls from overlapping.
 */
package com.fendatix.duoanmarket.View;

import android.content.Context;

import com.fendatix.duoanmarket.callback.RequestListener;
import com.fendatix.duoanmarket.model2.HttpResult;
import com.fendatix.duoanmarket.model2.PrizeInfo;
import com.fendatix.duoanmarket.util.ApiRequest;
import com.fendatix.duoanmarket.util.LogUtil;
import com.fendatix.duoanmarket.util.ToastHelper;

import org.json.JSONObject;

public class RedPacketListLoader implements RequestListener {
    final StoreView owner;
    public boolean loading;

    public RedPacketListLoader(StoreView storeView) {
        owner = storeView;
        loading = false;
    }

    public void loadRedPackets(Context context) {
        if (!loading) {
            JSONObject data = new JSONObject();

            try {
                int timestamp = (int)(System.currentTimeMillis() / 1000);
                data.put("timestamp", timestamp);
                data.put("secret", SignUtil.sign(timestamp));
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            // The context is kept because the callbacks need it to open the packet, show the
            // dialog or show a toast.
            this.context = context;
            ApiRequest apiRequest = new ApiRequest();

            // If the request cannot be started, onError is called directly so that loading is
            // reset.
            try {
                apiRequest.request("http://api.example:8000/app/redPacket/list", data.toString(), this, null);
            }
            catch (Exception e) {
                onError(null);
                e.printStackTrace();
            }
        }
        else {
            LogUtil.logInfo("-->>", "有另一个工作已在进行");
        }
    }

    private Context context;

    @Override
    public void onStart(HttpResult result) {
        loading = true;
    }

    @Override
    public void onSuccess(HttpResult result) {
        loading = false;

        if (result != null) {
            try {
                // The tag, not the body, chooses the branch: a null tag leads straight to the
                // not-started dialog without parsing the body.
                if (result.tag != null) {
                    JSONObject data = new JSONObject(result.body);

                    // A body without an id ends here, with no dialog and no toast.
                    if (data.has("id")) {
                        owner.redPacket = new PrizeInfo();
                        owner.redPacket.fromJson(data);

                        if (owner.redPacket != null) {
                            owner.redPacketRequest.openRedPacket(context, owner.redPacket.getId());
                        }
                    }
                }
                else {
                    owner.showNotStartedDialog(context);
                }
            }
            catch (Exception e) {
                // Any failure to parse the body or to open the packet is logged and shown to the
                // user as a network-error toast.
                LogUtil.logInfo("-->>", e.toString());
                ToastHelper.showToast(context, "网络异常，请稍后再试");
            }
        }
    }

    @Override
    public void onError(HttpResult result) {
        loading = false;
    }
}
