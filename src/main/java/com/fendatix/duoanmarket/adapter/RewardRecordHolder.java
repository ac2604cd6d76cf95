/*
 * Keeps the title and count views of one row so RewardRecordAdapter can refill it without new
 * lookups.
 */
package com.fendatix.duoanmarket.adapter;

import android.widget.TextView;

public class RewardRecordHolder {
public TextView titleView;
public TextView countView;
final RewardRecordAdapter adapter;

public RewardRecordHolder(RewardRecordAdapter adapter) {
	this.adapter = adapter;
}
}
