/*
 * Opens a date picker prefilled with the start or end date shown in the range holder, depending on
 * which view was clicked, and passes the picked date to a StartEndDateListener along with that
 * view.
 */
package com.fendatix.duoanmarket.Activity.money;

import android.app.DatePickerDialog;
import android.view.View;

import com.fendatix.duoanmarket.R;

class DatePickerClick implements View.OnClickListener {

    final HistoryShopActivity activity;
    DateRangeHolder holder;

    public DatePickerClick(final HistoryShopActivity activity, final DateRangeHolder holder) {
        this.activity = activity;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        int year;
        int month, day;
        // Any view other than the start-time one is treated as the end date; the text fields must
        // hold plain integers or parseInt throws NumberFormatException.
        if (view.getId() == R.id.id_start_time) {
            year = Integer.parseInt(holder.startYearView.getText().toString());
            month = Integer.parseInt(holder.startMonthView.getText().toString());
            day = Integer.parseInt(holder.startDayView.getText().toString());
        } else {
            year = Integer.parseInt(holder.endYearView.getText().toString());
            month = Integer.parseInt(holder.endMonthView.getText().toString());
            day = Integer.parseInt(holder.endDayView.getText().toString());
        }
        // DatePickerDialog expects a zero-based month
        new DatePickerDialog(activity, new StartEndDateListener(this, view), year, month - 1, day)
                .show();
    }
}
