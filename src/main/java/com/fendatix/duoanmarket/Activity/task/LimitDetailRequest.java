/*
 * Fetches one task's detail for LimitDetailActivity and fills the activity's views from the reply.
 * loadLimitDetail builds a JSON body and posts it to the activity's detailUrl with this object as
 * listener. The body holds the task id under the activity's idName key, a timestamp in seconds and
 * its signature. PostRequester then drives onStart, onSuccess or onError, which switch the
 * loading, error and scroll views and the loading flag that is kept between calls. onSuccess
 * parses the body into activity.taskDetail, then builds the two list adapters, the image banner
 * with its dot indicator, and the icon load.
 */
package com.fendatix.duoanmarket.Activity.task;

import android.content.Context;
import android.view.View;

import com.fendatix.duoanmarket.R;
import com.fendatix.duoanmarket.View.SignUtil;
import com.fendatix.duoanmarket.adapter.AdBannerPagerAdapter;
import com.fendatix.duoanmarket.adapter.TaskDetailAdapter;
import com.fendatix.duoanmarket.callback.RequestListener;
import com.fendatix.duoanmarket.model2.AdInfo;
import com.fendatix.duoanmarket.model2.HttpResult;
import com.fendatix.duoanmarket.util.LogUtil;
import com.fendatix.duoanmarket.util.PostRequester;
import com.fendatix.duoanmarket.util.ToastHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LimitDetailRequest implements RequestListener {
    /**
     * Set in onStart and cleared in onSuccess or onError. While it is true, loadLimitDetail only
     * logs and sends nothing.
     */
    public boolean loading;
    /**
     * Context from the latest loadLimitDetail call, used later by onSuccess for adapters, the
     * banner and toasts.
     */
    private Context context;
    final LimitDetailActivity activity;

    public LimitDetailRequest(LimitDetailActivity activity) {
        this.activity = activity;
        loading = false;
    }

    public void loadLimitDetail(Context context) {
        if (!loading) {
            JSONObject param = new JSONObject();
            try {
                // Seconds since the epoch, cast to int. The same value goes into both the
                // timestamp field and SignUtil.sign.
                int timestamp = (int) (System.currentTimeMillis() / 1000);
                param.put(activity.idName, activity.taskId);
                param.put("timestamp", timestamp);
                param.put("secret", SignUtil.sign(timestamp));
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.context = context;
            PostRequester requester = new PostRequester();
            requester.post(context, activity.detailUrl, param, this, null);
        } else {
            LogUtil.logInfo("-->>", "有另一个获取详情工作已在进行");
        }
    }

    @Override
    public void onStart(HttpResult r) {
        loading = true;
        // Shows the spinner and hides any earlier error view while the request runs.
        activity.loadingView.setVisibility(View.VISIBLE);
        activity.errorView.setVisibility(View.GONE);
        activity.scrollView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSuccess(HttpResult r) {
        loading = false;
        activity.loadingView.setVisibility(View.GONE);
        activity.scrollView.setVisibility(View.VISIBLE);
        if (r != null) {
            try {
                if (r.body != null) {
                    JSONObject object = new JSONObject(r.body);
                    activity.taskDetail.parse(object);
                    if (activity.taskDetail != null) {
                        // Remaining slots are the limit minus the fetched count, e.g. a limit of
                        // 50 with 12 fetched shows 38.
                        activity.numText.setText("" + (Integer.valueOf(activity.taskDetail.getLimitNum()) - Integer.valueOf(activity.taskDetail.getFetchCount())));
                        activity.titleText.setText(activity.taskDetail.getTaskName());
                        activity.scoreText.setText(activity.taskDetail.getScore());
                        // Only the first remark entry is shown, prefixed with three tabs.
                        activity.contentText.setText("\t\t\t" + activity.taskDetail.getTaskRemarkList().get(0));

                        activity.dataList = activity.taskDetail.getTaskFlowList();
                        activity.flowAdapter = new TaskDetailAdapter(context, activity.dataList, "");
                        activity.flowList.setAdapter(activity.flowAdapter);
                        activity.auditAdapter = new TaskDetailAdapter(context, activity.taskDetail.getAuditStandardList(), "");
                        activity.auditList.setAdapter(activity.auditAdapter);
                        List<AdInfo> pageViews = new ArrayList<AdInfo>();
                        // Each audit image path is prefixed with the API host to make one banner
                        // entry. The dot count set below equals the size of this list.
                        for (int i = 0; i < activity.taskDetail.getAuditImgUrlList().size(); i++) {
                            AdInfo adInfo = new AdInfo();
                            adInfo.setIconUrl("http://api.appstore.example:8000" + activity.taskDetail.getAuditImgUrlList().get(i));
                            pageViews.add(adInfo);
                        }
                        activity.imagePager.setAdapter(new AdBannerPagerAdapter(context, pageViews));
                        activity.imagePager.setOnPageChangeListener(activity.pageChangeListener);
                        // Banner taps go to EmptyClickListener, whose onClick does nothing.
                        activity.imagePager.setMylistener(new EmptyClickListener(this));

                        activity.dotLayout.setDotCount(pageViews.size());

                        //加载图片
                        com.android.volley.toolbox.ImageLoader.ImageListener imageListener = com.android.volley.toolbox.ImageLoader.getImageListener(activity.iconView, R.drawable.defualt_rank, R.drawable.defualt_rank);
                        // Loads the task icon through Volley's ImageLoader, with the defualt_rank
                        // drawable used both as the placeholder and on failure.
                        activity.imageLoader.get(activity.taskDetail.getImgUrl(), imageListener);
                    }
                }
            } catch (Exception ex) {
                // Any parse or view failure ends here. It shows a toast and swaps the spinner for
                // the error view, while the scroll view stays visible.
                LogUtil.logInfo("-->>", ex.toString());
                ToastHelper.showToast(context, "网络异常，请稍后再试");
                activity.errorView.setVisibility(View.VISIBLE);
                activity.loadingView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * On failure the error view replaces the spinner, and the flag is cleared so that a later call
     * can send again.
     */
    @Override
    public void onError(HttpResult r) {
        loading = false;
        activity.errorView.setVisibility(View.VISIBLE);
        activity.loadingView.setVisibility(View.GONE);
    }

}
