/*
 * Fetches one page of tasks of a chosen type for RelayTaskActivity and fills its item list.
 * loadTaskList sends the activity's pageIndex and pageSize, the type key, type 2 and a signed
 * timestamp in seconds, and hands an AppTaskListParser to PostRequester. onStart empties
 * activity.items and refreshes the adapter, so each load replaces the list rather than adding to
 * it. onSuccess adds one ProductBrief for each entry of the reply's list array. TaskTypeRequest
 * and TaskTypeSelectListener call it with the selected type key.
 */
package com.fendatix.duoanmarket.Activity.task;

import android.content.Context;

import com.fendatix.duoanmarket.View.SignUtil;
import com.fendatix.duoanmarket.callback.RequestListener;
import com.fendatix.duoanmarket.model2.HttpResult;
import com.fendatix.duoanmarket.model2.ProductBrief;
import com.fendatix.duoanmarket.parser.AppTaskListParser;
import com.fendatix.duoanmarket.util.LogUtil;
import com.fendatix.duoanmarket.util.PostRequester;
import com.fendatix.duoanmarket.util.ToastHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public class TaskListRequest implements RequestListener {
    public boolean loading;
    private Context context;
    final RelayTaskActivity activity;

    public TaskListRequest(RelayTaskActivity activity) {
        this.activity = activity;
        loading = false;
    }

    public void loadTaskList(Context context, String type) {
        // It sends only when no load is running and the adapter footer's status is not 0.
        // Otherwise it just logs.
        if (!loading && activity.listAdapter.getFooter().getStatus() != 0) {
            JSONObject param = new JSONObject();
            try {
                int timestamp = (int) (System.currentTimeMillis() / 1000);
                param.put("currentPage", activity.pageIndex);
                param.put("pageSize", activity.pageSize);
                param.put("taskType", type);
                param.put("type", 2);
                param.put("timestamp", timestamp);
                param.put("secret", SignUtil.sign(timestamp));
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.context = context;
            AppTaskListParser parser = new AppTaskListParser();
            PostRequester requester = new PostRequester();
            requester.post(context, "http://api.appstore.example:8000/storeapp/task/list", param, this, parser);
        } else {
            LogUtil.logInfo("-->>", "有另一个软件列表工作已在进行");
        }
    }

    @Override
    public void onStart(HttpResult r) {
        loading = true;
        // Clearing here, when the request starts, empties the list at once, so a failed load
        // leaves it empty.
        activity.items.clear();
        activity.listAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSuccess(HttpResult r) {
        loading = false;
        try {
            if (r != null) {
                JSONObject object = new JSONObject(r.body);
                // When isObjectNull or isArrayEmpty reports true, nothing is added and no toast is
                // shown.
                if (!RelayTaskActivity.isObjectNull(object)) {
                    JSONArray array = object.optJSONArray("list");
                    if (!RelayTaskActivity.isArrayEmpty(array)) {
                        for (int i = 0; i < array.length(); i++) {
                            // optJSONObject yields null for an entry that is not an object, and
                            // that null is passed to ProductBrief as is.
                            activity.items.add(new ProductBrief(array.optJSONObject(i)));
                        }
                        activity.listAdapter.notifyDataSetChanged();
                    }
                }
            } else {
                // A null result is treated as a network failure and reported with a toast.
                ToastHelper.showToast(context, "网络异常，请稍后再试");
            }
        } catch (Exception e) {
            LogUtil.logInfo("-->>", e.toString());
            ToastHelper.showToast(context, "网络异常，请稍后再试");
        }
    }

    @Override
    public void onError(HttpResult r) {
        // Only the flag is cleared, so the list stays empty after onStart's clear.
        loading = false;
    }
}
