/*
 * Click handler that dismisses the dialog it was given; ShopClearActivity wires it to the pay
 * dialog's cancel button.
 */
package com.fendatix.duoanmarket.Activity.money;

import android.app.Dialog;
import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {

	final ShopClearActivity activity;
	final Dialog dialog;

	DialogDismissClickListener(ShopClearActivity activity,Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
