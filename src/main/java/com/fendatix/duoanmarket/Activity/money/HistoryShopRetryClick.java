/*
 * Asks again for history records in the holder's date range, keeping the current records and page
 * number as they are.
 */
package com.fendatix.duoanmarket.Activity.money;

import android.view.View;

class HistoryShopRetryClick implements View.OnClickListener {

    final HistoryShopActivity activity;
    final DateRangeHolder holder;

    HistoryShopRetryClick(final HistoryShopActivity activity, final DateRangeHolder holder) {
        this.activity = activity;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        activity.loader.requestRecords(activity, holder);
    }
}
