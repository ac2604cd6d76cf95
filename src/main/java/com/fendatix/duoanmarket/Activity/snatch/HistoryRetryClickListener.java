package com.fendatix.duoanmarket.Activity.snatch;

import android.view.View;

/**
 * Repeats the record request. The loader ignores it while loading or once the footer status is 0.
 */
class HistoryRetryClickListener implements View.OnClickListener {
    final SnatchHistoryActivity activity;

    HistoryRetryClickListener(SnatchHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.historyRequest.requestRecords(activity);
    }
}
