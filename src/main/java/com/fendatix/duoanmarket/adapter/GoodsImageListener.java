/*
 * Paints a good's fetched picture into the icon view of a GoodsViewHolder, and uses the ad_1
 * drawable when the response has no bitmap.
 */
package com.fendatix.duoanmarket.adapter;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.fendatix.duoanmarket.R;

class GoodsImageListener implements ImageLoader.ImageListener {
    final GoodsAdapter adapter;
    final GoodsViewHolder holder;

    GoodsImageListener(GoodsAdapter adapter, GoodsViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    /**
     * A failed load changes nothing, so the icon keeps whatever onResponse last set.
     */
    public void onErrorResponse(VolleyError error) {
    }

    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
        // Volley first answers at once with a null bitmap when the picture is not cached, so ad_1
        // shows until the download delivers the real bitmap.
        if (response.getBitmap() != null) {
            this.holder.iconView.setImageBitmap(response.getBitmap());
        } else {
            this.holder.iconView.setImageResource(R.drawable.ad_1);
        }
    }
}
