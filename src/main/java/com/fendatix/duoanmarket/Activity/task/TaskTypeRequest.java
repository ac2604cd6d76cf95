/*
 * Loads the task categories for RelayTaskActivity and then starts the first task list load.
 * loadTaskTypes sends a signed timestamp in seconds as a JSON string through ApiRequest; if the
 * request cannot start, the failure goes to onError to clear the loading flag. onSuccess turns
 * each array entry into a KeyValueFlag, with the id as key and typeName as value, and only the
 * first one enabled. It appends these to activity.horizontalItems, installs a TextRecyclerAdapter
 * whose clicks go to TaskTypeSelectListener, and asks taskListRequest for the first type's tasks.
 */
package com.fendatix.duoanmarket.Activity.task;

import android.content.Context;

import com.fendatix.duoanmarket.View.SignUtil;
import com.fendatix.duoanmarket.adapter.TextRecyclerAdapter;
import com.fendatix.duoanmarket.callback.RequestListener;
import com.fendatix.duoanmarket.model2.HttpResult;
import com.fendatix.duoanmarket.model2.KeyValueFlag;
import com.fendatix.duoanmarket.util.ApiRequest;
import com.fendatix.duoanmarket.util.LogUtil;
import com.fendatix.duoanmarket.util.ToastHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public class TaskTypeRequest implements RequestListener {
    public boolean loading;
    private Context context;
    final RelayTaskActivity activity;

    public TaskTypeRequest(RelayTaskActivity activity) {
        this.activity = activity;
        loading = false;
    }

    public void loadTaskTypes(Context context) {
        if (!loading) {
            JSONObject param = new JSONObject();
            try {
                int timestamp = (int) (System.currentTimeMillis() / 1000);
                param.put("timestamp", timestamp);
                param.put("secret", SignUtil.sign(timestamp));
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.context = context;
            ApiRequest requester = new ApiRequest();
            try {
                requester.request("http://api.appstore.example:8000/storeapp/task/listType", param.toString(), this, null);
            } catch (Exception e) {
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
                // The reply body is parsed as a top-level JSON array, unlike the object replies of
                // the other requests here.
                JSONArray array = new JSONArray(r.body);
                for (int i = 0; i < array.length(); i++) {
                    KeyValueFlag item = new KeyValueFlag();
                    JSONObject jsonObject = array.getJSONObject(i);
                    item.setKey(jsonObject.getString("id"));
                    item.setValue(jsonObject.getString("typeName"));
                    item.setEnabled(false);
                    // Marks the first category as selected, which matches the list load for index
                    // 0 below.
                    if (i == 0)
                        item.setEnabled(true);
                    // Items are appended, not replaced, so a second successful load adds the
                    // categories again.
                    activity.horizontalItems.add(item);
                }
                activity.horizontalAdapter = new TextRecyclerAdapter(context, activity.horizontalItems, new TaskTypeSelectListener(activity));
                activity.horizontalList.setAdapter(activity.horizontalAdapter);
                // Starts with the first category's key, which assumes the array had at least one
                // entry.
                activity.taskListRequest.loadTaskList(context, activity.horizontalItems.get(0).getKey());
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
