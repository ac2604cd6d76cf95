package com.fendatix.duoanmarket.Activity.task;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * The date range views of IncomeActivity: the two tappable rows, their year, month and day texts,
 * and the query button.
 */
class IncomeViewHolder {

    final IncomeActivity activity;
    View startTimeRow;
    View endTimeRow;
    Button queryButton;
    TextView startYearView;
    TextView startMonthView;
    TextView startDayView;
    TextView endYearView;
    TextView endMonthView;
    TextView endDayView;

    IncomeViewHolder(final IncomeActivity activity) {
        this.activity = activity;
    }
}
