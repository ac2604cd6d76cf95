/*
 * Handles a tap on the claim button of one reward row and looks the item up by position at tap
 * time. It asks the adapter's RewardRequester for the reward only when the item's id is not empty
 * and its status is 0. Status 1 shows a toast saying the reward was already claimed, and every
 * other case does nothing.
 */
package com.fendatix.duoanmarket.adapter;

import android.view.View;

import com.fendatix.duoanmarket.model2.RefereeInfo;
import com.fendatix.duoanmarket.util.ToastHelper;

class RewardClickListener implements View.OnClickListener {
final RewardAdapter adapter;
final int position;

RewardClickListener(RewardAdapter adapter, int position) {
	this.adapter = adapter;
	this.position = position;
}

public void onClick(View view) {
	if (!((RefereeInfo) this.adapter.items.get(this.position)).getId().equals("")
			&& ((RefereeInfo) this.adapter.items.get(this.position)).getStatus() == 0) {
		this.adapter.rewardRequester.requestReward(this.adapter.context,
				((RefereeInfo) this.adapter.items.get(this.position)).getId(), this.position);
	} else if (((RefereeInfo) this.adapter.items.get(this.position)).getStatus() == 1) {
		ToastHelper.showToast(this.adapter.context, "您已经领取过奖励，请不要重复点击！");
	}
}
}
