/*
 * Claims one referral reward by posting its id with a signed timestamp in seconds. The loading
 * flag is set in onStart and cleared in onSuccess or onError; while it is set, later calls only
 * write a log line. On a reply whose returnCode is 0, it shows the server's returnMessage and has
 * activity.refereeStatsRequest reload the figures and list.
 */
package com.fendatix.duoanmarket.Activity.task;

import android.content.Context;

import com.fendatix.duoanmarket.View.SignUtil;
import com.fendatix.duoanmarket.callback.RequestListener;
import com.fendatix.duoanmarket.model2.HttpResult;
import com.fendatix.duoanmarket.util.LogUtil;
import com.fendatix.duoanmarket.util.PostRequester;
import com.fendatix.duoanmarket.util.ToastHelper;

import org.json.JSONObject;

public class ReferrerRewardRequest implements RequestListener {
    public boolean loading;
    private Context context;
    /**
     * Row position passed with the claim, overwritten each time a request is sent.
     */
    private int position;
    final ReferrerTaskActivity activity;

    public ReferrerRewardRequest(ReferrerTaskActivity activity) {
        this.activity = activity;
        loading = false;
    }

    public void loadReferrerReward(Context context, String id, int position) {
        if (!loading) {
            JSONObject param = new JSONObject();
            try {
                int timestamp = (int) (System.currentTimeMillis() / 1000);
                param.put("rewardId", id);
                param.put("timestamp", timestamp);
                param.put("secret", SignUtil.sign(timestamp));
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.context = context;
            this.position = position;
            PostRequester requester = new PostRequester();
            requester.post(context, "http://api.appstore.example:8000/storeapp/serve/referee/get", param, this, null);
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
                    if (object.has("returnCode")) {
                        int code = object.getInt("returnCode");
                        // Any other returnCode, or a body without one, produces no toast and no
                        // reload.
                        if (code == 0) {
                            ToastHelper.showToast(context, object.getString("returnMessage"));
                            // Reloads with the context of this claim, which refreshes the items'
                            // statuses after the claim.
                            activity.refereeStatsRequest.loadRefereeStats(context);
                        }
                    }
                }
            } catch (Exception ex) {
                LogUtil.logInfo("-->>", ex.toString());
                ToastHelper.showToast(context, "网络异常，请稍后再试");
            }
        }
    }

    @Override
    public void onError(HttpResult r) {
        // A transport error only clears the flag and leaves the list unchanged.
        loading = false;
    }

}
