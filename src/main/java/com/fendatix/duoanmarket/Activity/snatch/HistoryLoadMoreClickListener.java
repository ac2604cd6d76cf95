package com.fendatix.duoanmarket.Activity.snatch;

import android.view.View;

/**
 * The list footer: asks for the next page. The loader ignores the click while loading or once the
 * footer status is 0.
 */
class HistoryLoadMoreClickListener implements View.OnClickListener {
    final SnatchHistoryActivity activity;

    HistoryLoadMoreClickListener(SnatchHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.historyRequest.requestRecords(activity);
    }
}
