/*
 * Finds the name text and selection image of one category row once, so ShopAdapter can reset them
 * and set their selected state on each bind.
 */
package com.fendatix.duoanmarket.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendatix.duoanmarket.R;

class ShopViewHolder {
    final ShopAdapter adapter;
    TextView nameView;
    ImageView imageView;

    public ShopViewHolder(ShopAdapter adapter, View view) {
        this.adapter = adapter;
        this.nameView = (TextView) view.findViewById(R.id.shop_item_name);
        this.imageView = (ImageView) view.findViewById(R.id.shop_item_iamge);
    }
}
