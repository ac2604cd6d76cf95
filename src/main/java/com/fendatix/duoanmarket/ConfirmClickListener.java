/*
 * Click handler for the exchange dialog's confirm button: it stores tab 1 in shared app state,
 * closes the exchange screen, then dismisses the dialog.
 */
package com.fendatix.duoanmarket;

import android.app.Dialog;
import android.view.View;

import com.fendatix.duoanmarket.model.AppState;

class ConfirmClickListener implements View.OnClickListener{
	final IntegralActivity activity;
	final Dialog dialog;
	ConfirmClickListener(IntegralActivity activity,Dialog dialog){
		this.activity=activity;
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		AppState.pendingTab = 1;
		activity.finish();
		dialog.dismiss();
	}

}
