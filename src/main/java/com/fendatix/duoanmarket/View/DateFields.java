package com.fendatix.duoanmarket.View;

import android.view.View;
import android.widget.TextView;

/**
 * The start and end date fields of the exchange history page.
 */
class DateFields {
    final MeView owner;

    TextView startYear;
    TextView startMonth;
    TextView startDay;
    TextView endYear;
    TextView endMonth;
    TextView endDay;
    View startTime;
    View endTime;

    DateFields(MeView view) {
        owner = view;
    }
}
