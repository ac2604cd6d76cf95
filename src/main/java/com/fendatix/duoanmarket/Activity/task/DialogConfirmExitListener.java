/*
 * Click handler for the exit confirmation: it writes tab 2 into the shared AppState.pendingTab,
 * finishes the SuperTaskActivity, then dismisses the dialog.
 */
package com.fendatix.duoanmarket.Activity.task;

import android.app.Dialog;
import android.view.View;

import com.fendatix.duoanmarket.model.AppState;

class DialogConfirmExitListener implements View.OnClickListener {
    final SuperTaskActivity activity;
    final Dialog dialog;

    DialogConfirmExitListener(SuperTaskActivity superTaskActivity, Dialog dialog) {
        activity = superTaskActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // This is set before finish(), so the value is already in AppState.pendingTab when the
        // activity closes.
        AppState.pendingTab = 2;
        activity.finish();
        dialog.dismiss();
    }

}
