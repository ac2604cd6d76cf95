package com.fendatix.duoanmarket.Activity;

import android.view.View;

class ConfirmAddClickListener implements View.OnClickListener {
    final AddingActivity activity;
    final String text;

    ConfirmAddClickListener(AddingActivity activity, String s) {
        this.activity = activity;
        text = s;
    }

    @Override
    public void onClick(View v) {
        activity.friendFetcher.requestDeleteFriend(activity, text);
        activity.deleteDialog.dismiss();
    }
}
