/*
 * Supplies one full-bleed ImageView per AdInfo to a ViewPager and loads each image by URL through
 * Volley's ImageLoader. ad_1 serves as both the placeholder and the error image. Pages are created
 * in instantiateItem and removed in destroyItem, and the ImageView itself is the key object for
 * its page.
 */
package com.fendatix.duoanmarket.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.fendatix.duoanmarket.R;
import com.fendatix.duoanmarket.model2.AdInfo;
import com.fendatix.duoanmarket.util.BitmapCache;
import com.fendatix.duoanmarket.util.ImageLoadHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图的Adapter：每个AdInfo一张图片，由LoopViewPager循环翻页
 */
public class AdBannerPagerAdapter extends PagerAdapter {
    private List items = new ArrayList();
    private Context context;
    private RequestQueue requestQueue; // the app's one image queue (ImageLoadHelper)
    private ImageLoader imageLoader;

    public AdBannerPagerAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
        requestQueue = ImageLoadHelper.getRequestQueue(context);
        imageLoader = new ImageLoader(requestQueue, new BitmapCache());
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Each element must be an AdInfo, or this cast throws ClassCastException.
        AdInfo item = (AdInfo) items.get(position);
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoader.ImageListener listener = ImageLoader.getImageListener(imageView,
                R.drawable.ad_1, R.drawable.ad_1);
        // The listener shows ad_1 until the bitmap arrives, and keeps it if loading fails.
        imageLoader.get(item.getIconUrl(), listener);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity is enough because instantiateItem returns the very view it added.
        return view == object;
    }
}
