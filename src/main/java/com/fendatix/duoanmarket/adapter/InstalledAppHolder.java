/*
 * Row view cache for InstalledAppAdapter: title, icon and remove button found once, kept in the
 * row's tag.
 */
package com.fendatix.duoanmarket.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class InstalledAppHolder 
{
	InstalledAppHolder(InstalledAppAdapter installedAppAdapter) 
	{
		owner = installedAppAdapter;
	}
	final InstalledAppAdapter owner;
	TextView title;
	ImageView icon;
    Button removeButton;
}
