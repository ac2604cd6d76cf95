package com.fendatix.duoanmarket.adapter;

import android.widget.TextView;

/**
 * Holds the three text views of an AnnouncementAdapter row.
 */
class AppViewHolder {
	final AnnouncementAdapter owner;
	TextView titleView;
	TextView subtitleView;
	TextView scoreView;

	AppViewHolder(AnnouncementAdapter adapter) {
		owner = adapter;
	}
}
