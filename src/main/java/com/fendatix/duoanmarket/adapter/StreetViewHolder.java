/*
 * Looks up one shop row's icon, name and button once, when the row is inflated. It holds them with
 * the row's pending icon request, so StreetAdapter can cancel and refill them when the row is
 * reused.
 */
package com.fendatix.duoanmarket.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.fendatix.duoanmarket.R;

class StreetViewHolder {
    final StreetAdapter owner;
    StreetViewHolder(StreetAdapter owner, View convertView) {
        this.owner=owner;
        this.icon = (ImageView) convertView.findViewById(R.id.street_item_icon);
        this.name =  (TextView) convertView.findViewById(R.id.street_item_name);
        this.button = (Button) convertView.findViewById(R.id.street_item_btn);
    }

    ImageView icon;
    ImageLoader.ImageContainer imageRequest; // the icon asked for the row's item
    TextView name;
    Button button;
}
