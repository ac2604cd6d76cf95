/*
 * Loads who has claimed a red packet and shows the records in RedPacketActivity.
 * requestRedPacketHistory sends the packet id and a signed timestamp through ApiRequest. onSuccess
 * expects a JSON array and appends one RedPacketRecord per element to activity.items. It then
 * updates the claimed-count text against activity.num and sets a new RecordAdapter on redList.
 */
package com.fendatix.duoanmarket.Activity;

import android.content.Context;

import com.fendatix.duoanmarket.View.SignUtil;
import com.fendatix.duoanmarket.adapter.RecordAdapter;
import com.fendatix.duoanmarket.callback.RequestListener;
import com.fendatix.duoanmarket.model2.HttpResult;
import com.fendatix.duoanmarket.model2.RedPacketRecord;
import com.fendatix.duoanmarket.util.ApiRequest;
import com.fendatix.duoanmarket.util.LogUtil;
import com.fendatix.duoanmarket.util.ToastHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public class RedPacketHistoryCallback implements RequestListener {
    final RedPacketActivity activity;
    public boolean running;

    private Context context;

    public RedPacketHistoryCallback(RedPacketActivity activity) {
        this.activity = activity;
        running = false;
    }

    public void requestRedPacketHistory(Context context, String id) {
        if (!running) {
            int timestamp = 0;
            JSONObject object = new JSONObject();
            try {
                timestamp = (int) (System.currentTimeMillis() / 1000);
                object.put("redPacketId", id);
                object.put("timestamp", timestamp);
                object.put("secret", SignUtil.sign(timestamp));
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.context = context;
            ApiRequest apiRequest = new ApiRequest();
            try {
                apiRequest.request("http://api.market.example:8000/app/redPacket/history", object.toString(), this, null);
            } catch (Exception e) {
                // Calling onError here clears running in case onStart had already set it, so later
                // requests are not blocked.
                onError(null);
                e.printStackTrace();
            }
        } else {
            LogUtil.logInfo("-->>", "有另一个工作已在进行");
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
                JSONArray array = new JSONArray(result.body);
                for (int k = 0; k < array.length(); k++) {
                    JSONObject object = array.getJSONObject(k);
                    RedPacketRecord item = new RedPacketRecord();
                    item.fromJson(object);
                    // Records are appended to whatever activity.items already holds.
                    activity.items.add(item);
                }

                // The text shows claimed over total, so 3 records and a num of 5 give 已领取3/5个.
                String content = "已领取"+activity.items.size()+"/"+activity.num+"个";
                activity.numText.setText(content);

                // A fresh adapter is set after each load, so the list shows the whole items list.
                activity.adapter = new RecordAdapter(context, activity.items);
                activity.redList.setAdapter(activity.adapter);
            } catch (Exception e) {
                LogUtil.logInfo("-->>", e.toString());
                ToastHelper.showToast(context, "网络异常，请稍后再试");
            }
        }
    }

    @Override
    public void onError(HttpResult result) {
        running = false;
    }
}
