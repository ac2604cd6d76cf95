package com.fendatix.duoanmarket.Activity.task;

import android.view.View;

/**
 * The error view's refresh button: asks again for the page that failed.
 */
class LimitRetryListener implements View.OnClickListener {
    final LimitActivity activity;

    LimitRetryListener(LimitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loader.loadList(activity);
    }
}
