package com.fendatix.duoanmarket.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class LimitTaskHolder
{
    public LimitTaskHolder(LimitTaskAdapter limitTaskAdapter) {
        owner = limitTaskAdapter;
    }
    public ImageView image;
    public TextView title;
    public TextView score;
    ImageView button;
    TextView count;
    final LimitTaskAdapter owner;
}
