package com.fendatix.duoanmarket.Activity.snatch;

import android.view.View;

/**
 * The error view's refresh button: repeats the record request. The loader ignores it while loading
 * or once the footer status is 0.
 */
class HistoryReloadClickListener implements View.OnClickListener {

    final SnatchHistoryActivity activity;

    HistoryReloadClickListener(SnatchHistoryActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        activity.historyRequest.requestRecords(activity);
    }
}
