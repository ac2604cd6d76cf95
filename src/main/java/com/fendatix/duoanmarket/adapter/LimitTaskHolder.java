/*
 * Row view cache for LimitTaskAdapter, kept in the row's tag: the child views plus the pending
 * image request so recycled rows can cancel it.
 */
package com.fendatix.duoanmarket.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;

public class LimitTaskHolder
{
    public LimitTaskHolder(LimitTaskAdapter limitTaskAdapter) {
        owner = limitTaskAdapter;
    }
    public ImageView image;
    ImageLoader.ImageContainer imageRequest; // the icon asked for the row's item
    public TextView title;
    public TextView score;
    ImageView button;
    TextView count;
    final LimitTaskAdapter owner;
}
