/*
 * Fetches the user's progress in the super task named by activity.taskId and shows it on
 * SuperTaskActivity. loadDetail posts taskId, the current user's id and a signed timestamp with no
 * parser. onSuccess reads the raw JSON, writes allNum and effectNum into the two texts and, at 3
 * or more effective friends, opens the success dialog. The loading flag, set in onStart and
 * cleared by either result, stops a second request while one is pending.
 */
package com.fendatix.duoanmarket.Activity.task;

import android.content.Context;

import com.fendatix.duoanmarket.View.SignUtil;
import com.fendatix.duoanmarket.callback.RequestListener;
import com.fendatix.duoanmarket.model.AppState;
import com.fendatix.duoanmarket.model2.HttpResult;
import com.fendatix.duoanmarket.util.LogUtil;
import com.fendatix.duoanmarket.util.PostRequester;
import com.fendatix.duoanmarket.util.ToastHelper;

import org.json.JSONObject;

/**
 * Loads the user's progress in the super task whose id SuperTaskRequest keeps in taskId: all
 * friends referred (allNum) and the effective ones (effectNum). From the first level on, 3
 * effective friends (see bindTexts), the success dialog offers the store.
 */
public class SuperTaskDetailLoader implements RequestListener {
    public boolean loading;
    private Context context;
    final SuperTaskActivity activity;

    public SuperTaskDetailLoader(SuperTaskActivity activity) {
        this.activity = activity;
        loading = false;
    }

    public void loadDetail(Context context) {
        if (!loading) {
            JSONObject param = new JSONObject();
            try {
                int timestamp = (int) (System.currentTimeMillis() / 1000);
                param.put("taskId", activity.taskId);
                param.put("userId", AppState.currentUser.getUserId());
                param.put("timestamp", timestamp);
                param.put("secret", SignUtil.sign(timestamp));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Kept for the toasts and the dialog shown from onSuccess.
            this.context = context;
            PostRequester requester = new PostRequester();
            requester.post(context, "http://api.appstore.example:8000/storeapp/task/detail", param, this, null);
        } else {
            LogUtil.logInfo("-->>", "有另一个获取详情工作已在进行");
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
                JSONObject object = new JSONObject(r.body);
                if (object.optInt("returnCode") != 0) {
                    ToastHelper.showToast(context, object.optString("returnMessage"));
                    return;
                }
                // optInt gives 0 for a missing field, so an incomplete reply shows 0 and never
                // opens the dialog.
                int allNum = object.optInt("allNum");
                int effectNum = object.optInt("effectNum");
                activity.allText.setText("" + allNum);
                activity.effectText.setText("" + effectNum);
                // Example: allNum 5 and effectNum 3 show both counts and open the dialog with "3",
                // while effectNum 2 only updates the texts. The dialog opens again on every load
                // that meets the level.
                if (effectNum >= 3) {
                    activity.showSuccessDialog(context, "" + effectNum);
                }
            } catch (Exception ex) {
                LogUtil.logInfo("-->>", ex.toString());
                ToastHelper.showToast(context, "网络异常，请稍后再试");
            }
        }
    }

    @Override
    public void onError(HttpResult r) {
        // Failures are silent, and the texts keep their previous values.
        loading = false;
    }

}
