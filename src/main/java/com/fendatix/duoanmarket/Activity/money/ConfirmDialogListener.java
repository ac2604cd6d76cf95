/*
 * Confirm-button handler for a dialog that starts a FinishDelayThread on the money-in activity and
 * then dismisses the dialog it was given.
 */
package com.fendatix.duoanmarket.Activity.money;

import android.app.Dialog;
import android.view.View;

class ConfirmDialogListener implements View.OnClickListener {
  final Dialog dialog;
  final MoneyIntoActivity activity;

  ConfirmDialogListener(MoneyIntoActivity activity, Dialog dialog) {
    this.activity = activity;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View view) {
    new FinishDelayThread(activity).start();
    dialog.dismiss();
  }
}
