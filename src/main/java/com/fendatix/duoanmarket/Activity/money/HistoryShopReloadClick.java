/*
 * Restarts the history record list for the date range in the holder.
 */
package com.fendatix.duoanmarket.Activity.money;

import android.view.View;

class HistoryShopReloadClick implements View.OnClickListener {

    final HistoryShopActivity activity;
    final DateRangeHolder holder;

    HistoryShopReloadClick(final HistoryShopActivity activity, final DateRangeHolder holder) {
        this.activity = activity;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // The old records are cleared and the page counter set back to 1 first, so the request
        // starts over from page one.
        activity.records.clear();
        activity.pageNumber = 1;
        activity.loader.requestRecords(activity, holder);
    }
}
