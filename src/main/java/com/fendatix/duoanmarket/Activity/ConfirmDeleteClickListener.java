/*
 * Confirm button of AddingActivity's delete dialog: asks friendDeleter to delete the stored friend
 * id, then closes deleteDialog.
 */
package com.fendatix.duoanmarket.Activity;

import android.view.View;

class ConfirmDeleteClickListener implements View.OnClickListener {
    final AddingActivity activity;
    final String friendId;

    ConfirmDeleteClickListener(AddingActivity activity, String friendId) {
        this.activity = activity;
        this.friendId = friendId;
    }

    @Override
    public void onClick(View v) {
        activity.friendDeleter.requestDeleteFriend(activity, friendId);
        // The dialog is closed right after the request is made, without waiting for its result.
        activity.deleteDialog.dismiss();
    }
}
