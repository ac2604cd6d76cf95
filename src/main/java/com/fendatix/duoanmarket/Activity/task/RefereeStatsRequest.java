/*
 * Loads the current user's referral figures and reward entries for ReferrerTaskActivity.
 * loadRefereeStats sends the user id and a signed timestamp in seconds as a JSON string through
 * ApiRequest; if the request cannot start, the failure goes to onError. onSuccess writes each
 * summary field present in the reply into its text view and calls activity.loadItems. It then
 * copies status and id from the list array onto activity.items by index and refreshes listAdapter.
 * ReferrerRewardRequest calls loadRefereeStats again after a successful claim.
 */
package com.fendatix.duoanmarket.Activity.task;

import android.content.Context;

import com.fendatix.duoanmarket.View.SignUtil;
import com.fendatix.duoanmarket.callback.RequestListener;
import com.fendatix.duoanmarket.model.AppState;
import com.fendatix.duoanmarket.model2.HttpResult;
import com.fendatix.duoanmarket.model2.RefereeInfo;
import com.fendatix.duoanmarket.util.ApiRequest;
import com.fendatix.duoanmarket.util.LogUtil;
import com.fendatix.duoanmarket.util.ToastHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public class RefereeStatsRequest implements RequestListener {
    /**
     * Blocks overlapping loads. It is set in onStart and cleared in onSuccess and onError.
     */
    public boolean loading;
    private Context context;
    final ReferrerTaskActivity activity;

    public RefereeStatsRequest(ReferrerTaskActivity activity) {
        this.activity = activity;
        loading = false;
    }

    public void loadRefereeStats(Context context) {
        if (!loading) {
            JSONObject param = new JSONObject();
            try {
                int timestamp = (int) (System.currentTimeMillis() / 1000);
                param.put("userId", AppState.currentUser.getUserId());
                param.put("timestamp", timestamp);
                param.put("secret", SignUtil.sign(timestamp));
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.context = context;
            ApiRequest requester = new ApiRequest();
            try {
                requester.request("http://api.appstore.example:8000/storeapp/serve/referee/reward", param.toString(), this, null);
            } catch (Exception e) {
                // Clears the loading flag when request() throws before any callback has run.
                onError(null);
                e.printStackTrace();
            }
        } else {
            LogUtil.logInfo("-->>", "有另一个软件列表工作已在进行");
        }
    }

    @Override
    public void onStart(HttpResult r) {
        loading = true;
    }

    @Override
    public void onSuccess(HttpResult r) {
        loading = false;
        if (r != null) {
            try {
                if (r.body != null) {
                    JSONObject object = new JSONObject(r.body);
                    // Each summary field is optional, and a missing key leaves its text view as it
                    // was.
                    if (object.has("effectNum"))
                        activity.effectNumText.setText("" + object.getInt("effectNum"));
                    if (object.has("refereeCut"))
                        activity.refereeCutText.setText((Math.round(object.getDouble("refereeCut") * 10000) / 100.0) + "%");
                    if (object.has("rewardScore"))
                        activity.rewardScoreText.setText("" + object.getInt("rewardScore"));
                    if (object.has("todayRefereeNum"))
                        activity.todayRefereeNumText.setText("" + object.getInt("todayRefereeNum"));
                    if (object.has("todayRewardScore"))
                        activity.todayRewardScoreText.setText("" + object.getInt("todayRewardScore"));

                    // loadItems runs before the loop below, which indexes into activity.items by
                    // position.
                    activity.loadItems();

                    if (object.has("list")) {
                        JSONArray array = object.getJSONArray("list");
                        for (int i = 0; i < array.length(); i++) {
                            RefereeInfo referee = new RefereeInfo();
                            if (array.length() > i)
                                referee.fromJson(array.getJSONObject(i));
                            // On the last array element the item after it gets rank 1, e.g. a
                            // 3-element list marks items.get(3). So items must hold at least one
                            // more entry than the array.
                            if (array.length() == i + 1)
                                activity.items.get(i + 1).setRank(1);
                            // Item i takes its status and id from array element i.
                            activity.items.get(i).setStatus(referee.getStatus());
                            activity.items.get(i).setId(referee.getId());
                        }
                    }

                    // The list is refreshed once, after all fields and items have been updated.
                    activity.listAdapter.notifyDataSetChanged();
                }
            } catch (Exception ex) {
                LogUtil.logInfo("-->>", ex.toString());
                ToastHelper.showToast(context, "网络异常，请稍后再试");
            }
        }
    }

    @Override
    public void onError(HttpResult r) {
        loading = false;
    }

}
