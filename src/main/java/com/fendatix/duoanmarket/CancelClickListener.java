/*
 * Click handler for the exchange dialog's cancel button; it dismisses that dialog and leaves the
 * exchange screen open.
 */
package com.fendatix.duoanmarket;

import android.app.Dialog;
import android.view.View;

class CancelClickListener implements View.OnClickListener{
	final IntegralActivity activity;
	final Dialog dialog;
	CancelClickListener(IntegralActivity activity,Dialog dialog){
		this.activity=activity;
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
