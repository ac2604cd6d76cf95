package com.fendatix.duoanmarket.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds a RecommendAdapter row's child views. It is stored in the row's tag so later binds skip
 * the lookups.
 */
class RecommendViewHolder {
	final RecommendAdapter adapter;

	RecommendViewHolder(RecommendAdapter adapter0) {
		adapter = adapter0;

	}

	TextView titleView;
	TextView ratingView;
	TextView sizeView;
	ImageView iconView;
	Button downloadButton;
}
