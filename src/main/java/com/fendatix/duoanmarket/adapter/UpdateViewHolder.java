/*
 * Holds one update row's text views, square icon, action button and pending icon request.
 * UpdateAdapter also uses the holder itself as the key for the package that the row shows.
 */
package com.fendatix.duoanmarket.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;

class UpdateViewHolder {
    final UpdateAdapter owner;

    UpdateViewHolder(UpdateAdapter owner) {
        this.owner = owner;
    }

    TextView title;
    TextView rating;
    TextView size;
    ImageView icon;
    ImageLoader.ImageContainer imageRequest; // the icon asked for the row's item
    Button button;
}
