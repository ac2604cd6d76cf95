/*
 * Closes AddingActivity's deleteDialog on click. The dialog must already exist, or the click
 * throws.
 */
package com.fendatix.duoanmarket.Activity;

import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {
    final AddingActivity activity;

    DialogDismissClickListener(AddingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.deleteDialog.dismiss();
    }
}
