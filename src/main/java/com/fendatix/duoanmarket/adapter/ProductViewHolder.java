package com.fendatix.duoanmarket.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row view cache for ExchangeAdapter. The view fields stay null until the adapter assigns them.
 */
class ProductViewHolder{
    final ExchangeAdapter owner;
    ProductViewHolder(ExchangeAdapter owner){
        this.owner=owner;
    }
	ImageView image;
	TextView title;
	TextView subtitle;
}
