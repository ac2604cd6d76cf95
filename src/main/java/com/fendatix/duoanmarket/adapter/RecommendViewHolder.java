/*
 * Caches the widgets of one recommendation row so getView can rebind them without lookups, and
 * keeps the row's pending icon request so it can be cancelled.
 */
package com.fendatix.duoanmarket.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;

class RecommendViewHolder {
	final RecommendAdapter adapter;

	RecommendViewHolder(RecommendAdapter adapter) {
		this.adapter = adapter;

	}

	TextView titleView;
	TextView ratingView;
	TextView sizeView;
	ImageView iconView;
	ImageLoader.ImageContainer imageRequest; // the icon asked for the row's item
	Button downloadButton;
}
