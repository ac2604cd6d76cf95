package com.fendatix.duoanmarket.Activity.task;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
	final LimitDetailRequest parent;

	EmptyClickListener(LimitDetailRequest limitDetailActivity) {
		parent = limitDetailActivity;
	}

	@Override
	public void onClick(View v) {
	}

}
