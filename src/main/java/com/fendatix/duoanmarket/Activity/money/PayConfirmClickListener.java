/*
 * Confirm button of the pay dialog: starts a ShopPayRequest for the activity's entered amount,
 * then dismisses the dialog without waiting for the server's answer.
 */
package com.fendatix.duoanmarket.Activity.money;

import android.app.Dialog;
import android.view.View;

class PayConfirmClickListener implements View.OnClickListener {

	final ShopClearActivity activity;
	final Dialog dialog;

	PayConfirmClickListener(ShopClearActivity activity,Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		new ShopPayRequest(activity).requestPay(activity);
		dialog.dismiss();
	}

}
