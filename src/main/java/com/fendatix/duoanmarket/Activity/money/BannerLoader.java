/*
 * Fetches the banner ad list and fills the street activity's banner pager and dot indicator with
 * it. load builds a signed request body and posts it with an image URL list parser, and the
 * requester then reports back through onStart, onSuccess or onError on this object. The loading
 * flag, set in onStart and cleared in both result callbacks, makes load skip a new request while
 * one is in flight.
 */
package com.fendatix.duoanmarket.Activity.money;

import android.content.Context;

import com.fendatix.duoanmarket.View.SignUtil;
import com.fendatix.duoanmarket.adapter.AdBannerPagerAdapter;
import com.fendatix.duoanmarket.callback.RequestListener;
import com.fendatix.duoanmarket.model2.HttpResult;
import com.fendatix.duoanmarket.model2.ValueHolder;
import com.fendatix.duoanmarket.parser.ImageUrlListParser;
import com.fendatix.duoanmarket.util.LogUtil;
import com.fendatix.duoanmarket.util.PostRequester;
import com.fendatix.duoanmarket.util.ToastHelper;

import java.util.List;

import org.json.JSONObject;

public class BannerLoader implements RequestListener {

    public boolean loading;
    final BugStreetActivity activity;
    private Context context;

    public BannerLoader(final BugStreetActivity activity) {
        this.activity = activity;
        loading = false;
    }

    public void load(final Context context) {
        // The guard blocks only after onStart has run for the earlier request; before that, a
        // second call still posts.
        if (!loading) {
            JSONObject jsonObject = new JSONObject();
            try {
                // 获取时间戳
                int timestamp = (int) (System.currentTimeMillis() / 1000L);
                jsonObject.put("type", 2);
                jsonObject.put("timestamp", timestamp);
                // The secret is computed from the same timestamp sent in the body; if a put
                // throws, the catch only prints it and the request still goes out.
                jsonObject.put("secret", SignUtil.sign(timestamp));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Kept so the result callbacks can show a toast.
            this.context = context;
            ImageUrlListParser parser = new ImageUrlListParser();
            PostRequester requester = new PostRequester();
            requester.post(context, "http://www.shop.example:8000/app/ad/list", jsonObject, this, parser);
        } else {
            LogUtil.logInfo("-->>", "有另一个查询工作已在进行");
        }
    }

    @Override
    public void onStart(HttpResult result) {
        loading = true;
    }

    @Override
    public void onSuccess(HttpResult result) {
        loading = false;
        if (result != null) {
            try {
                if (result.tag != null) {
                    ValueHolder valueHolder = (ValueHolder) result.tag;
                    if (valueHolder.payload != null) {
                        List adItems = (List) valueHolder.payload;
                        // Each success sets a fresh adapter, returns the pager to the first banner
                        // and sets the dot count to the number of ads, which BannerPageListener
                        // later uses as its modulus.
                        activity.bannerPager.setAdapter(new AdBannerPagerAdapter(context, adItems));
                        activity.bannerPager.setCurrentItem(0);
                        activity.bannerDots.setDotCount(adItems.size());
                        activity.bannerPager.refresh();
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
    }

}
