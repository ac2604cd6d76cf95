/*
 * Volley image callback that puts a loaded bitmap into an ExchangeViewHolder's image view. While
 * the bitmap is null, as in Volley's immediate first call for an uncached image, it shows the ad_1
 * drawable instead. An error leaves the view unchanged.
 */
package com.fendatix.duoanmarket.adapter;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.fendatix.duoanmarket.R;

class BitmapLoadListener implements ImageLoader.ImageListener {
final ExchangeAdapter owner;
final ExchangeViewHolder holder;
BitmapLoadListener(ExchangeAdapter owner,ExchangeViewHolder holder){
    this.owner=owner;
    this.holder=holder;

}
    @Override
    public void onErrorResponse(VolleyError error) {
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
        if(response.getBitmap()!=null){
            holder.image.setImageBitmap(response.getBitmap());
        }else{
            holder.image.setImageResource(R.drawable.ad_1);
        }

    }


}
