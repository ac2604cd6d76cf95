/*
 * A dialog button handler that only dismisses the dialog, leaving the current user and saved
 * account as they are.
 */
package com.fendatix.duoanmarket.View;

import android.content.DialogInterface;

class LogoutCancelListener implements DialogInterface.OnClickListener {
    final MeView owner;

    LogoutCancelListener(MeView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
