/*
 * Looks up the image, content, count and claim-button views of one reward row once, at
 * construction, so RewardAdapter can refill a recycled row from its tag. The view passed in must
 * come from the reward_item layout.
 */
package com.fendatix.duoanmarket.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendatix.duoanmarket.R;

class RewardViewHolder {
ImageView imageView;
TextView contentView;
TextView numView;
Button button;
final RewardAdapter adapter;

public RewardViewHolder(RewardAdapter adapter, View convertView) {
	this.adapter = adapter;
	this.imageView = (ImageView) convertView.findViewById(R.id.reward_item_imge);
	this.contentView = (TextView) convertView.findViewById(R.id.reward_item_contet);
	this.numView = (TextView) convertView.findViewById(R.id.reward_item_num);
	this.button = (Button) convertView.findViewById(R.id.reward_item_btn);
}
}
