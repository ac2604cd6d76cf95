/*
 * Fetches the current user's exchange history and fills MeView's exchangeRecords list. submit
 * returns without posting when no user is logged in, and only logs while a request is in flight
 * (loading is set by onStart and cleared by onSuccess or onError). Otherwise it sends the user id
 * with a signed timestamp. onSuccess replaces the list contents with ConvertRecord objects parsed
 * from the response's "list" array and notifies owner.exchangeAdapter.
 */
package com.fendatix.duoanmarket.View;

import android.content.Context;

import com.fendatix.duoanmarket.callback.RequestListener;
import com.fendatix.duoanmarket.model.AppState;
import com.fendatix.duoanmarket.model2.ConvertRecord;
import com.fendatix.duoanmarket.model2.HttpResult;
import com.fendatix.duoanmarket.util.LogUtil;
import com.fendatix.duoanmarket.util.PostRequester;
import com.fendatix.duoanmarket.util.ToastHelper;

import org.json.JSONArray;
import org.json.JSONObject;

class ConvertHistoryRequest implements RequestListener {
    public boolean loading;
    private Context context;
    final MeView owner;

    ConvertHistoryRequest(MeView owner) {
        this.owner = owner;
        loading = false;
    }

    public void submit(Context context) {
        if (!loading) {
            if (AppState.currentUser == null) {
                return;
            }

            String url = "http://api.example:8000/marketapp/convert/queryConvertHistory";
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
            LogUtil.logInfo("-->>", "有另一个兑换历史工作已在进行");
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
                // Clearing and notifying before parsing means the old records are gone even when
                // parsing fails or the response has no "list" key.
                owner.exchangeRecords.clear();
                owner.exchangeAdapter.notifyDataSetChanged();
                JSONObject root = new JSONObject(result.body);
                if (root.has("list")) {
                    JSONArray list = root.getJSONArray("list");
                    for (int i = 0; i < list.length(); i++) {
                        ConvertRecord record = new ConvertRecord();
                        record.fromJson(list.getJSONObject(i));
                        owner.exchangeRecords.add(record);
                    }
                    // Only an empty array triggers this toast; a response without "list" leaves
                    // the list empty without any message.
                    if (owner.exchangeRecords.size() == 0) {
                        ToastHelper.showToast(context, "抱歉，目前还没有兑换历史");
                    }
                    owner.exchangeAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                // Any failure while parsing, including a malformed body, ends here with a generic
                // network-error toast, keeping whatever records were added before it.
                ToastHelper.showToast(context, "网络错误，请稍后再试");
            }
        }
    }

    @Override
    public void onError(HttpResult result) {
        loading = false;
    }
}
