/*
 * Fetches LimitActivity's limited-time tasks one page at a time. loadList posts the page size, the
 * current page number and a signed timestamp. PostRequester then calls back onStart, followed by
 * onSuccess or onError. TaskSummaryListParser turns the reply into a ValueHolder whose payload is
 * that page's list. Each good page is appended to activity.items and advances pageNumber, and the
 * adapter's footer status is set to 1 when another page is expected, 0 when none is, and 3 after a
 * failure. The loading flag is set in onStart and cleared by either result, and while it is set,
 * loadList only logs and returns.
 */
package com.fendatix.duoanmarket.Activity.task;

import android.content.Context;
import android.view.View;

import com.fendatix.duoanmarket.View.SignUtil;
import com.fendatix.duoanmarket.callback.RequestListener;
import com.fendatix.duoanmarket.model2.HttpResult;
import com.fendatix.duoanmarket.model2.TaskSummary;
import com.fendatix.duoanmarket.model2.ValueHolder;
import com.fendatix.duoanmarket.parser.TaskSummaryListParser;
import com.fendatix.duoanmarket.util.LogUtil;
import com.fendatix.duoanmarket.util.PostRequester;
import com.fendatix.duoanmarket.util.ToastHelper;

import java.util.List;

import org.json.JSONObject;

/**
 * Pages the limited-time tasks into LimitActivity's list and sets the footer status from each page.
 */
public class LimitListLoader implements RequestListener {
    public boolean loading;
    private Context context;
    final LimitActivity activity;

    public LimitListLoader(LimitActivity activity) {
        this.activity = activity;
        loading = false;
    }

    public void loadList(Context context) {
        if (!loading) {
            JSONObject param = new JSONObject();
            try {
                // Seconds since the epoch, cast to int; the same value is sent and passed to
                // SignUtil.sign, so the two always match. If a put throws, the exception is
                // printed and the request is still posted with the fields set so far.
                int timestamp = (int) (System.currentTimeMillis() / 1000);
                param.put("pageSize", activity.pageSize);
                param.put("currentPage", activity.pageNumber);
                param.put("timestamp", timestamp);
                param.put("secret", SignUtil.sign(timestamp));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Kept for the toasts in onSuccess, which run later and get no context of their own.
            this.context = context;
            TaskSummaryListParser parser = new TaskSummaryListParser();
            PostRequester requester = new PostRequester();
            requester.post(context, "http://api.appstore.example:8000/storeapp/limitTask/list", param, this, parser);
        } else {
            LogUtil.logInfo("-->>", "有另一个软件列表工作已在进行");
        }
    }

    @Override
    public void onStart(HttpResult r) {
        loading = true;
        // The full-screen loading view is used only for the first page; later pages show progress
        // through the footer alone.
        if (activity.pageNumber == 1) {
            activity.loadingView.setVisibility(View.VISIBLE);
        }
        activity.errorLoadingView.setVisibility(View.GONE);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(HttpResult r) {
        loading = false;
        activity.loadingView.setVisibility(View.GONE);
        try {
            if (r != null && r.tag != null) {
                ValueHolder holder = (ValueHolder) r.tag;
                if (holder.payload != null) {
                    // Advanced only on a non-null payload, so after a failure a retry from the
                    // footer or the error view asks for the same page again.
                    activity.pageNumber++;
                    List<TaskSummary> list = (List<TaskSummary>) holder.payload;
                    // A full page is followed by another one unless the rows held now reach the
                    // total that the parser stored in each item's totalCount.
                    if (list.size() >= activity.pageSize
                            && activity.items.size() + list.size() != list.get(0).getTotalCount()) {
                        // Example with pageSize 10: 10 rows held plus 10 new rows, with totalCount
                        // 25, gives 20, which is not 25, so the status is 1. With totalCount 20
                        // the sum matches and the status is 0, as it is for any page shorter than
                        // 10. An empty list never reaches get(0), because its size is below a
                        // positive pageSize.
                        activity.limitAdapter.setFooterStatus(1);
                    } else {
                        activity.limitAdapter.setFooterStatus(0);
                    }
                    // Appended only after the check, because the check adds list.size() to the
                    // rows held before this page.
                    activity.items.addAll(list);
                    activity.limitAdapter.notifyDataSetChanged();
                } else {
                    ToastHelper.showToast(context, "网络异常，请稍后再试");
                    activity.limitAdapter.setFooterStatus(3);
                }
            }
        } catch (Exception e) {
            // A failed cast or read while handling the payload is treated like a missing payload.
            LogUtil.logInfo("-->>", e.toString());
            ToastHelper.showToast(context, "网络异常，请稍后再试");
            activity.limitAdapter.setFooterStatus(3);
        }
    }

    @Override
    public void onError(HttpResult r) {
        loading = false;
        activity.loadingView.setVisibility(View.GONE);
        // A first-page failure shows the error view, whose refresh button calls loadList again;
        // later failures only mark the footer.
        if (activity.pageNumber == 1) {
            activity.errorLoadingView.setVisibility(View.VISIBLE);
        } else {
            activity.limitAdapter.setFooterStatus(3);
        }
    }
}
