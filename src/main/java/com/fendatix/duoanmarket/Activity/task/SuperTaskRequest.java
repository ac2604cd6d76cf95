/*
 * Finds the current super task for SuperTaskActivity and starts loading its detail. loadSuperTask
 * posts type 3 with a signed timestamp in seconds to the task list endpoint. It is guarded by a
 * loading flag that onStart sets and onSuccess or onError clear. If the reply's totalSize is 0,
 * the activity shows its end dialog. Otherwise the first list entry supplies the task id and time
 * span, and a SuperTaskDetailLoader is started.
 */
package com.fendatix.duoanmarket.Activity.task;

import android.content.Context;

import com.fendatix.duoanmarket.View.SignUtil;
import com.fendatix.duoanmarket.callback.RequestListener;
import com.fendatix.duoanmarket.model2.HttpResult;
import com.fendatix.duoanmarket.util.LogUtil;
import com.fendatix.duoanmarket.util.PostRequester;
import com.fendatix.duoanmarket.util.ToastHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public class SuperTaskRequest implements RequestListener {
    public boolean loading;
    private Context context;
    final SuperTaskActivity activity;

    public SuperTaskRequest(SuperTaskActivity activity) {
        this.activity = activity;
        loading = false;
    }

    public void loadSuperTask(Context context) {
        if (!loading) {
            JSONObject param = new JSONObject();
            try {
                int timestamp = (int) (System.currentTimeMillis() / 1000);
                param.put("type", 3);
                param.put("timestamp", timestamp);
                param.put("secret", SignUtil.sign(timestamp));
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.context = context;
            PostRequester requester = new PostRequester();
            requester.post(context, "http://api.appstore.example:8000/storeapp/task/list", param, this, null);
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
                JSONObject object = new JSONObject(r.body);
                // With zero tasks the end dialog is shown, and no detail load is started.
                if (object.getInt("totalSize") == 0) {
                    activity.showEndDialog(context);
                } else {
                    JSONArray array = object.getJSONArray("list");
                    // Only the first entry is used. Its id is stored on the activity before the
                    // detail loader is created with that activity.
                    JSONObject obj = array.getJSONObject(0);
                    activity.taskId = obj.getString("id");
                    long startTime = obj.getLong("startTime");
                    long endTime = obj.getLong("endTime");
                    new SuperTaskDetailLoader(activity).loadDetail(context);
                    // Shows the span as start 至 end, with both values passed through
                    // activity.formatDate.
                    activity.timeText.setText(activity.formatDate(startTime)
                            + "至" + activity.formatDate(endTime));
                }
            } catch (Exception ex) {
                // A malformed reply, e.g. a missing list or time field, ends here as a network
                // toast.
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
