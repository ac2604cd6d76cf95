/*
 * Loads the next page of shops, appends it to the activity's loaded items and shows them in the
 * street list, switching between list, loading and error views as the request goes on. load posts
 * the page size, page counter and a signature, and the requester's callbacks then drive the views.
 * The loading flag, set in onStart and cleared in onSuccess and onError, keeps a second load from
 * posting meanwhile.
 */
package com.fendatix.duoanmarket.Activity.money;

import android.content.Context;
import android.view.View;

import com.fendatix.duoanmarket.View.SignUtil;
import com.fendatix.duoanmarket.callback.RequestListener;
import com.fendatix.duoanmarket.model2.HttpResult;
import com.fendatix.duoanmarket.model2.ValueHolder;
import com.fendatix.duoanmarket.parser.ShopListParser;
import com.fendatix.duoanmarket.util.LogUtil;
import com.fendatix.duoanmarket.util.PostRequester;
import com.fendatix.duoanmarket.util.ToastHelper;

import java.util.List;

import org.json.JSONObject;

public class ShopListLoader implements RequestListener {

    public boolean loading;
    final BugStreetActivity activity;
    private Context context;

    public ShopListLoader(final BugStreetActivity activity) {
        this.activity = activity;
        loading = false;
    }

    public void load(final Context context) {
        if (!loading) {
            JSONObject jsonObject = new JSONObject();
            try {
                // 获取时间戳
                int timestamp = (int) (System.currentTimeMillis() / 1000L);
                jsonObject.put("pageSize", activity.pageSize);
                // pageNumber advances only when a page arrives with a payload, so after an error
                // the same page is requested again.
                jsonObject.put("currentPage", activity.pageNumber);
                jsonObject.put("timestamp", timestamp);
                jsonObject.put("secret", SignUtil.sign(timestamp));
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.context = context;
            ShopListParser parser = new ShopListParser();
            PostRequester requester = new PostRequester();
            requester.post(context, "http://www.shop.example:8000/app/shop/list", jsonObject, this, parser);
        } else {
            LogUtil.logInfo("-->>", "有另一个工作已在进行");
        }
    }

    @Override
    public void onStart(HttpResult result) {
        loading = true;
        // While a request runs only the loading view is shown; either result callback hides it
        // again.
        activity.streetList.setVisibility(View.GONE);
        activity.loadingView.setVisibility(View.VISIBLE);
        activity.errorView.setVisibility(View.GONE);
    }

    @Override
    public void onSuccess(HttpResult result) {
        loading = false;
        if (result != null) {
            try {
                activity.streetList.setVisibility(View.VISIBLE);
                activity.loadingView.setVisibility(View.GONE);
                // With a null tag the list is shown but unchanged; a null payload shows a
                // network-error toast and keeps the page counter.
                if (result.tag != null) {
                    ValueHolder valueHolder = (ValueHolder) result.tag;
                    if (valueHolder.payload != null) {
                        activity.pageNumber++;
                        List shopListItems = (List) valueHolder.payload;
                        // New shops are appended to loadedItems and streetItems is replaced with
                        // all of them, which also drops any search filter in effect.
                        activity.loadedItems.addAll(shopListItems);
                        activity.streetItems.clear();
                        activity.streetItems.addAll(activity.loadedItems);
                        activity.streetAdapter.notifyDataSetChanged();
                    } else {
                        ToastHelper.showToast(context, "网络异常，请稍后再试");
                    }
                }
            } catch (Exception e) {
                LogUtil.logInfo("-->>", e.toString());
                ToastHelper.showToast(context, "网络异常，请稍后再试");
            }
        }
    }

    @Override
    public void onError(HttpResult result) {
        loading = false;
        // The list stays hidden from onStart, so it reappears only after a later successful load.
        activity.loadingView.setVisibility(View.GONE);
        activity.errorView.setVisibility(View.VISIBLE);
    }

}
