/*
 * Retry handler that re-requests the pay-history page at activity.pageNumber; the loader ignores
 * it while another request is running.
 */
package com.fendatix.duoanmarket.Activity.money;

import android.view.View;

class PayHistoryRetryClickListener implements View.OnClickListener {

	final PayHistoryActivity activity;

	PayHistoryRetryClickListener(PayHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.loader.requestPayHistory(activity);
	}

}
