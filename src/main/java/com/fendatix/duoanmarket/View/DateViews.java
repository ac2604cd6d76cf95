/*
 * Groups the start and end date text views, their tappable layouts and the submit button of a
 * RecommendView, shared by its listeners and request task.
 */
package com.fendatix.duoanmarket.View;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

class DateViews {

    final RecommendView owner;

    TextView startYear;
    TextView startMonth;
    TextView startDay;
    TextView endYear;
    TextView endMonth;
    TextView endDay;
    View startLayout;
    View endLayout;
    Button submitButton;

    DateViews(RecommendView view) {
        owner = view;
    }
}
