/*
 * Holds the name, score and reward text views of one score-log row, plus the adapter that owns it.
 */
package com.fendatix.duoanmarket.adapter;

import android.widget.TextView;

class RecommendedUserViewHolder {

	final RecommendedUserAdapter owner;

	RecommendedUserViewHolder(RecommendedUserAdapter adapter) {
		owner = adapter;
	}

	TextView nameView;
	TextView scoreCountView;
	TextView rewardView;

}
