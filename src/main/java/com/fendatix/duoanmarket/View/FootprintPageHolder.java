/*
 * Holds the widgets of one footprint page: the start and end year, month and day texts, the two
 * clickable date areas and the submit button. Listeners and loaders use it to read and fill that
 * page alone.
 */
package com.fendatix.duoanmarket.View;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

class FootprintPageHolder {
    final FootprintView owner;
    TextView startYearView;
    TextView startMonthView;
    TextView startDayView;

    TextView endYearView;
    TextView endMonthView;
    TextView endDayView;
    // 起止时间控件
    View startTimeView;
    View endTimeView;
    Button submitButton;

    FootprintPageHolder(FootprintView footprintView) {
        owner = footprintView;
    }
}
