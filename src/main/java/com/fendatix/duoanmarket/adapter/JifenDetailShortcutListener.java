/*
 * Opens JifenDetailActivity in start mode 1 and passes only the item's name, unlike the mode 0
 * listener, which also passes the jifen value. The owning adapter's Context starts the activity.
 */
package com.fendatix.duoanmarket.adapter;

import android.content.Intent;
import android.view.View;

import com.fendatix.duoanmarket.Activity.JifenDetailActivity;
import com.fendatix.duoanmarket.model2.ActionItem;

/**
 * 打开积分详情界面（模式1）
 */
class JifenDetailShortcutListener implements View.OnClickListener {
	private final FriendsAdapter owner;
	private final ActionItem jifenItem;

	JifenDetailShortcutListener(FriendsAdapter owner, ActionItem jifenItem) {
		this.owner = owner;
		this.jifenItem = jifenItem;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(owner.context, JifenDetailActivity.class);
		intent.putExtra("start_mode", 1);
		intent.putExtra("show_name", jifenItem.getName());
		owner.context.startActivity(intent);
	}
}
