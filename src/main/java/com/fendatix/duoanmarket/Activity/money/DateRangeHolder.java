/*
 * Holds the views of a start and end date range for HistoryShopActivity: two tappable rows, an
 * action button, and year, month and day text for each end.
 */
package com.fendatix.duoanmarket.Activity.money;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

class DateRangeHolder {

    final HistoryShopActivity activity;
    View startTimeView;
    View endTimeView;
    Button actionButton;
    TextView startYearView;
    TextView startMonthView;
    TextView startDayView;
    TextView endYearView;
    TextView endMonthView;
    TextView endDayView;

    /**
     * Only stores the activity; all view fields start null until something assigns them.
     */
    DateRangeHolder(final HistoryShopActivity activity) {
        this.activity = activity;
    }
}
