/*
 * Claims a limited task for the current user. loadLimitTask posts the activity's task id under
 * idName, the user id from AppState.currentUser and a signed timestamp in seconds to the
 * activity's getUrl. The loading flag is set in onStart and cleared in onSuccess or onError; while
 * it is set, further calls only log. onSuccess reads the integer code from the reply and shows the
 * outcome as a toast.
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

public class LimitTaskRequest implements RequestListener {
    public boolean loading;
    private Context context;
    final LimitDetailActivity activity;

    public LimitTaskRequest(LimitDetailActivity activity) {
        this.activity = activity;
        loading = false;
    }

    public void loadLimitTask(Context context) {
        if (!loading) {
            JSONObject param = new JSONObject();
            try {
                int timestamp = (int) (System.currentTimeMillis() / 1000);
                param.put(activity.idName, activity.taskId);
                // This needs AppState.currentUser to be set. If reading the user id throws, the
                // catch below skips the timestamp and secret, and the post is still sent.
                param.put("userId", AppState.currentUser.getUserId());
                param.put("timestamp", timestamp);
                param.put("secret", SignUtil.sign(timestamp));
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.context = context;
            PostRequester requester = new PostRequester();
            requester.post(context, activity.getUrl, param, this, null);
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
                int code = object.getInt("code");
                // Code 0 means the task was claimed and 1 means this user has already claimed it.
                // Any other value is reported as the task being gone.
                if (code == 0) {
                    ToastHelper.showToast(context, "领取任务成功！");
                } else if (code == 1) {
                    ToastHelper.showToast(context, "您已领取过改任务，不能重复领取");
                } else {
                    ToastHelper.showToast(context, "您慢了一步，任务已被抢完了");
                }
            } catch (Exception ex) {
                LogUtil.logInfo("-->>", ex.toString());
                ToastHelper.showToast(context, "网络异常，请稍后再试");
            }
        }
    }

    /**
     * A transport error only clears the flag, and the user gets no message.
     */
    @Override
    public void onError(HttpResult r) {
        loading = false;
    }

}
