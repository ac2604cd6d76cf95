/*
 * Dialog button handler that does nothing, so choosing it leaves the login state as it was.
 */
package com.fendatix.duoanmarket.Activity;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final IndividualCenterActivity activity;

    CancelClickListener(IndividualCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
