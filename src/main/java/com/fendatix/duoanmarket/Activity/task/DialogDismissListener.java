/*
 * onClick does nothing beyond dismissing the supplied dialog, so the stored SuperTaskActivity
 * stays open.
 */
package com.fendatix.duoanmarket.Activity.task;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener {
    final SuperTaskActivity activity;
    final Dialog dialog;

    DialogDismissListener(SuperTaskActivity superTaskActivity, Dialog dialog) {
        activity = superTaskActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

}
