/*
 * Keeps one exchange row's image, title and subtitle views plus its pending icon request, so they
 * are found once and reused when the row is recycled.
 */
package com.fendatix.duoanmarket.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;

class ExchangeViewHolder{
    final ExchangeAdapter owner;
    ExchangeViewHolder(ExchangeAdapter owner){
        this.owner=owner;
    }
	ImageView image;
	ImageLoader.ImageContainer imageRequest; // the icon asked for the row's item
	TextView title;
	TextView subtitle;
}
