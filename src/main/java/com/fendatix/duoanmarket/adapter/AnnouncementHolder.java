/*
 * Holds the title, time and content text views of one announcement row, plus the adapter that owns
 * it.
 */
package com.fendatix.duoanmarket.adapter;

import android.widget.TextView;

class AnnouncementHolder {
	final AnnouncementAdapter owner;
	TextView titleView;
	TextView timeView;
	TextView contentView;

	AnnouncementHolder(AnnouncementAdapter adapter) {
		owner = adapter;
	}
}
