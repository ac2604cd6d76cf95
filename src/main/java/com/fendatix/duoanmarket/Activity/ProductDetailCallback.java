/*
 * Loads a product's full details for DetailActivity and switches between its loading, error and
 * content views. requestDetail posts a signed request carrying the product id, with this object as
 * listener, unless a load is already running. onStart shows the spinner and onSuccess fills the
 * activity's appInfo, experience list and description. onError and parse failures show the error
 * view instead. The loading flag follows the same order as the other callbacks: set in onStart and
 * cleared in onSuccess or onError.
 */
package com.fendatix.duoanmarket.Activity;

import android.content.Context;
import android.view.View;

import com.fendatix.duoanmarket.View.SignUtil;
import com.fendatix.duoanmarket.adapter.ExperienceAdapter;
import com.fendatix.duoanmarket.callback.RequestListener;
import com.fendatix.duoanmarket.model2.HttpResult;
import com.fendatix.duoanmarket.util.LogUtil;
import com.fendatix.duoanmarket.util.PostRequester;
import com.fendatix.duoanmarket.util.ToastHelper;

import org.json.JSONObject;

public class ProductDetailCallback implements RequestListener {
    final DetailActivity activity;
    /**
     * Guards requestDetail against a second load while the current one is running.
     */
    public boolean loading;
    private Context context;

    public ProductDetailCallback(DetailActivity activity) {
        this.activity = activity;
        this.loading = false;
    }

    public void requestDetail(Context context) {
        if (!loading) {
            JSONObject params = new JSONObject();
            try {
                int timestamp = (int) (System.currentTimeMillis() / 1000);
                params.put("productId", activity.appInfo.getProductId());
                params.put("timestamp", timestamp);
                params.put("secret", SignUtil.sign(timestamp));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Used later to build the ExperienceAdapter and to show the failure toast.
            this.context = context;
            PostRequester requester = new PostRequester();
            requester.post(context, "http://market.example:8000/marketapp/product/detail", params, this, null);
        } else {
            LogUtil.logInfo("-->>", "有另一个获取详情工作已在进行");
        }
    }

    @Override
    public void onStart(HttpResult httpResult) {
        loading = true;

        activity.loadingView.setVisibility(View.VISIBLE);
        activity.errorLoadingView.setVisibility(View.GONE);
        // The content area stays visible while loading, so data already on screen remains shown
        // under the spinner.
        activity.mainScrollView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSuccess(HttpResult httpResult) {
        // The loading view is hidden before parsing; a null result or body leaves neither the
        // error view nor new data shown.
        loading = false;

        activity.loadingView.setVisibility(View.GONE);
        activity.mainScrollView.setVisibility(View.VISIBLE);

        if (httpResult != null) {
            if (httpResult.body != null) {
                try {
                    JSONObject obj = new JSONObject(httpResult.body);                //将string转化为json对象
                    // Fills the existing appInfo in place, so the adapter and description below
                    // read the parsed detail.
                    activity.appInfo.parseDetail(obj);
                    activity.experienceAdapter = new ExperienceAdapter(context, activity.appInfo.getExperienceList());
                    activity.taskList.setAdapter(activity.experienceAdapter);
                    // Three tab characters are put before the remark to indent its first line.
                    activity.contentText.setText("\t\t\t" + activity.appInfo.getProductRemark());

                } catch (Exception ex) {
                    LogUtil.logInfo("-->>", ex.toString());
                    ToastHelper.showToast(context, "网络异常，请稍后再试");
                    // A body that cannot be parsed is shown the same way as a failed request, with
                    // the error view visible and the spinner hidden.
                    activity.errorLoadingView.setVisibility(View.VISIBLE);
                    activity.loadingView.setVisibility(View.GONE);

                }
            }
        }
    }

    @Override
    public void onError(HttpResult httpResult) {
        LogUtil.logInfo("-->>", httpResult.toString());

        loading = false;

        // The content area is not hidden here, so the error view appears alongside whatever it
        // already shows.
        activity.errorLoadingView.setVisibility(View.VISIBLE);
        activity.loadingView.setVisibility(View.GONE);
    }
}
