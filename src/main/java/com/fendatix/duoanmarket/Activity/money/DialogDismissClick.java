/*
 * Dismisses the dialog given to the constructor whenever the view it is attached to is clicked.
 */
package com.fendatix.duoanmarket.Activity.money;

import android.app.Dialog;
import android.view.View;

class DialogDismissClick implements View.OnClickListener {

    final BugStreetActivity activity;
    final Dialog dialog;

    DialogDismissClick(final BugStreetActivity activity, final Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
