/*
 * Click handler that asks the activity's loader to fetch the pay-history page numbered by
 * activity.pageNumber.
 */
package com.fendatix.duoanmarket.Activity.money;

import android.view.View;

class PayHistoryClickListener implements View.OnClickListener {

	final PayHistoryActivity activity;

	PayHistoryClickListener(PayHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.loader.requestPayHistory(activity);
	}

}
