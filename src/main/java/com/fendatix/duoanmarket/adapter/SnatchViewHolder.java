/*
 * Finds the seven views of one snatch row once, when the row is inflated, and keeps them with the
 * row's pending icon request, so SnatchAdapter can refill them when the row is reused.
 */
package com.fendatix.duoanmarket.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.fendatix.duoanmarket.R;

class SnatchViewHolder {
    final SnatchAdapter owner;
    public SnatchViewHolder(SnatchAdapter owner, View convertView) {
        this.owner=owner;
        this.icon = (ImageView) convertView.findViewById(R.id.snacth_item_icon);
        // The progress image is shown through its background, which SnatchAdapter swaps according
        // to the percentage.
        this.progressBar = (ImageView) convertView.findViewById(R.id.snacth_item_pross);
        // The num2 view holds the remaining count and num1 the joined count, while plain num below
        // shows the total; SnatchAdapter writes to them by these field names.
        this.remainText = (TextView) convertView.findViewById(R.id.snacth_item_num2);
        this.joinedText = (TextView) convertView.findViewById(R.id.snacth_item_num1);
        this.nameText = (TextView) convertView.findViewById(R.id.snacth_item_name);
        this.countText = (TextView) convertView.findViewById(R.id.snacth_item_num);
        this.scoreText = (TextView) convertView.findViewById(R.id.snacth_item_score);
    }


    ImageView icon;
    ImageLoader.ImageContainer imageRequest; // the icon asked for the row's item
    ImageView progressBar;
    TextView nameText;
    TextView countText;
    TextView scoreText;
    TextView joinedText;
    TextView remainText;
}
