/*
 * Holds the views of one goods row and its pending image request, so GoodsAdapter can refill a
 * recycled row without looking the views up again.
 */
package com.fendatix.duoanmarket.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;

class GoodsViewHolder {
ImageView iconView;
ImageLoader.ImageContainer imageRequest; // the icon asked for the row's item
TextView nameView;
TextView scoreView;
Button button;
final GoodsAdapter adapter;

GoodsViewHolder(GoodsAdapter adapter) {
	this.adapter = adapter;
}
}
