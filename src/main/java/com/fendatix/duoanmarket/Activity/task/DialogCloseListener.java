/*
 * Click handler that closes the dialog it was given when its view is tapped, leaving the owning
 * SuperTaskActivity open.
 */
package com.fendatix.duoanmarket.Activity.task;

import android.app.Dialog;
import android.view.View;

class DialogCloseListener implements View.OnClickListener {
    final SuperTaskActivity activity;
    final Dialog dialog;

    DialogCloseListener(SuperTaskActivity superTaskActivity, Dialog dialog) {
        activity = superTaskActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

}
