package com.fendatix.duoanmarket.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class GoodsViewHolder {
ImageView iconView;
TextView nameView;
TextView scoreView;
Button button;
final GoodsAdapter adapter;

GoodsViewHolder(GoodsAdapter adapter) {
	this.adapter = adapter;
}
}
