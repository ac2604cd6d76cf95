/*
 * Dismisses the dialog it was built with whenever the view it listens to is clicked.
 */
package com.fendatix.duoanmarket.View;

import android.app.Dialog;
import android.view.View;

class GiftDialogListener implements View.OnClickListener {
    final MeView owner;
    final Dialog dialog;

    GiftDialogListener(MeView owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
