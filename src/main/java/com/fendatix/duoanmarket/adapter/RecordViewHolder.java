/*
 * Keeps the name, score and time views of one record row so RecordAdapter can refill a recycled
 * row.
 */
package com.fendatix.duoanmarket.adapter;

import android.widget.TextView;

public class RecordViewHolder {
TextView nameView;
TextView scoreView;
TextView timeView;
final RecordAdapter adapter;

public RecordViewHolder(RecordAdapter adapter) {
	this.adapter = adapter;
}
}
