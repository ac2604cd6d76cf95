/*
 * Keeps one task row's icon, title, score and button views, plus the icon's image request, so the
 * adapter can refill that row from one object.
 */
package com.fendatix.duoanmarket.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;

public class TaskViewHolder {

	final TaskAdapter adapter;
	public ImageView icon;
	ImageLoader.ImageContainer imageRequest; // the icon asked for the row's item
	public TextView title;
	public TextView score;
	Button button;

	public TaskViewHolder(TaskAdapter adapter) {
		this.adapter = adapter;

	}

}
