package com.fendatix.duoanmarket.Activity.task;

import android.view.View;

/**
 * The list footer: asks for the next page. The adapter passes the click on only while the footer
 * offers more or shows an error.
 */
class LimitLoadListener implements View.OnClickListener {
    final LimitActivity activity;

    LimitLoadListener(LimitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loader.loadList(activity);
    }
}
