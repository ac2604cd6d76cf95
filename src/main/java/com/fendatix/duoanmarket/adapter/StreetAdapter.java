/*
 * Lists shops. Each row shows a ShopListItem's name and icon and opens ShopDetailActivity from its
 * button or from anywhere else on the row. Rows reuse a StreetViewHolder, which keeps the row's
 * pending icon request, so a recycled row cancels its old load before starting the new one. Icons
 * are loaded through the shared Volley request queue, with ad_1 as both placeholder and error
 * image.
 */
package com.fendatix.duoanmarket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.fendatix.duoanmarket.R;
import com.fendatix.duoanmarket.model2.ShopListItem;
import com.fendatix.duoanmarket.util.BitmapCache;
import com.fendatix.duoanmarket.util.ImageLoadHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter for shops. Its instances share one Volley queue, with a bitmap cache, for the shop icons.
 */
public class StreetAdapter extends BaseAdapter {
    private  List items = new ArrayList();
    /**
     * Package-visible so that both shop click listeners can start activities from it.
     */
    Context context;


    private RequestQueue requestQueue; // the app's one image queue (ImageLoadHelper)
    private ImageLoader imageLoader;

    public StreetAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
        requestQueue = ImageLoadHelper.getRequestQueue(context);
        this.imageLoader = new ImageLoader(requestQueue, new BitmapCache());
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StreetViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.street_item, null);
            holder = new StreetViewHolder(this,convertView);
            convertView.setTag(holder);
        } else {
            holder = (StreetViewHolder) convertView.getTag();
        }

        ShopListItem shop=(ShopListItem) items.get(position);
        holder.name.setText(shop.getShopName());
        // ad_1 serves both as the image shown while loading and as the image shown when loading
        // fails.
        ImageLoader.ImageListener listener = ImageLoader.getImageListener(holder.icon, R.drawable.ad_1,
                R.drawable.ad_1);
        if (holder.imageRequest != null) { // a recycled row drops the request for its earlier item's image
            holder.imageRequest.cancelRequest();
        }
        holder.imageRequest = this.imageLoader.get(shop.getImgUrl(), listener);
        // The listeners are made anew on every bind, so each click reaches the shop now shown in
        // the recycled row, not an earlier one.
        holder.button.setOnClickListener(new ShopButtonClickListener(this,shop));
        convertView.setOnClickListener(new ShopItemClickListener(this,shop));
        return convertView;
    }
}
