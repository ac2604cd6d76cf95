/*
 * Click handler with an empty onClick, given to the detail banner so that taps on it do nothing.
 */
package com.fendatix.duoanmarket.Activity.task;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
	final LimitDetailRequest parent;

	EmptyClickListener(LimitDetailRequest request) {
		parent = request;
	}

	@Override
	public void onClick(View v) {
	}

}
