/*
 * Forwards a click on the list footer to the adapter's load-more listener, but only when that
 * listener is set and the footer status is neither 0 nor 2.
 */
package com.fendatix.duoanmarket.adapter;

import android.view.View;

/**
 * 列表底部按钮点击监听，底部处于状态0或2时不响应
 */
class GatedClickListener implements View.OnClickListener {
	final FriendsAdapter owner;

	GatedClickListener(FriendsAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if ((owner.loadMoreListener != null)
				&& (owner.footer.getStatus() != 0)
				&& (owner.footer.getStatus() != 2))
			owner.loadMoreListener.onClick(v);
	}
}
