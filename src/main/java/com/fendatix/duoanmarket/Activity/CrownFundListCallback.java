/*
 * Loads the crowd-fund list into CrownFundActivity one page at a time and keeps its loading view,
 * error view, content and list footer in step. requestCrownFundList posts page and pageSize with a
 * signed timestamp, and ShopItemListParser parses the reply. onSuccess appends the parsed
 * ShopItems, advances activity.page and sets the footer. Once the footer reads 0, no further
 * request is sent. A failure on the first page swaps the content for the error view, while a
 * failure on a later page keeps the items and marks only the footer.
 */
package com.fendatix.duoanmarket.Activity;

import android.content.Context;
import android.view.View;

import com.fendatix.duoanmarket.View.SignUtil;
import com.fendatix.duoanmarket.callback.RequestListener;
import com.fendatix.duoanmarket.model2.HttpResult;
import com.fendatix.duoanmarket.model2.ShopItem;
import com.fendatix.duoanmarket.model2.ValueHolder;
import com.fendatix.duoanmarket.parser.ShopItemListParser;
import com.fendatix.duoanmarket.util.LogUtil;
import com.fendatix.duoanmarket.util.PostRequester;
import com.fendatix.duoanmarket.util.ToastHelper;

import java.util.List;

import org.json.JSONObject;

// footer status: 0 no more data, 1 more to load, 3 error
public class CrownFundListCallback implements RequestListener {
    final CrownFundActivity activity;
    public boolean running;

    private Context context;

    public CrownFundListCallback(CrownFundActivity activity) {
        this.activity = activity;
        running = false;
    }

    public void requestCrownFundList(Context context) {
        // The request is skipped while one is in flight and after the last page has been seen, and
        // the else log runs in both cases.
        if (!running && activity.adapter.getFooter().getStatus() != 0) {
            int timestamp = 0;
            JSONObject object = new JSONObject();
            try {
                timestamp = (int) (System.currentTimeMillis() / 1000);
                object.put("pageSize", activity.pageSize);
                object.put("currentPage", activity.page);
                object.put("timestamp", timestamp);
                object.put("secret", SignUtil.sign(timestamp));
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.context = context;
            ShopItemListParser parser = new ShopItemListParser();
            PostRequester post = new PostRequester();
            post.post(this.context, "http://api.market.example:8000/app/serve/crowdFund/list", object, this, parser);
        } else {
            LogUtil.logInfo("-->>", "有另一个众筹列表工作已在进行");
        }
    }

    @Override
    public void onStart(HttpResult result) {
        running = true;
        // Only the first page shows the full-screen loading view. Later pages load beneath the
        // items already shown.
        if (activity.page == 1) {
            activity.loadingView.setVisibility(View.VISIBLE);
        }
        activity.errorView.setVisibility(View.GONE);
        activity.contentLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSuccess(HttpResult result) {
        running = false;
        activity.loadingView.setVisibility(View.GONE);
        activity.contentLayout.setVisibility(View.VISIBLE);
        try {
            if (result != null && result.tag != null) {
                // The parser's output arrives as a ValueHolder in result.tag, and a null payload
                // counts as a failed load.
                ValueHolder holder = (ValueHolder) result.tag;
                if (holder.payload != null) {
                    // The page is advanced before the items are added, so the next request asks
                    // for the following page.
                    activity.page++;
                    List<ShopItem> items = (List<ShopItem>) holder.payload;
                    // A short page ends the list. With pageSize 10, a reply of 7 items sets footer
                    // 0.
                    if (items.size() < activity.pageSize) {
                        activity.adapter.setFooterStatus(0);
                    } else if (items.size() + activity.items.size() == items.get(0).getCount()) {
                        activity.adapter.setFooterStatus(0);
                    } else {
                        activity.adapter.setFooterStatus(1);
                    }
                    activity.items.addAll(items);
                    activity.adapter.notifyDataSetChanged();
                } else {
                    ToastHelper.showToast(this.context, "网络异常，请稍后再试");
                    activity.adapter.setFooterStatus(3);
                }
            }
        } catch (Exception e) {
            LogUtil.logInfo("-->>", e.toString());
            ToastHelper.showToast(this.context, "网络异常，请稍后再试");
            activity.adapter.setFooterStatus(3);
            if (activity.page == 1) {
                activity.errorView.setVisibility(View.VISIBLE);
                activity.contentLayout.setVisibility(View.GONE);
            }
            activity.loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onError(HttpResult result) {
        running = false;
        // a later page keeps the items shown; its footer tells of the error (a tap retries)
        activity.adapter.setFooterStatus(3);
        if (activity.page == 1) {
            activity.errorView.setVisibility(View.VISIBLE);
            activity.contentLayout.setVisibility(View.GONE);
        }
        activity.loadingView.setVisibility(View.GONE);
    }
}
