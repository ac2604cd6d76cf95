/*
 * One listener serves both the start row and the end row of an IncomeViewHolder. A tap reads the
 * tapped row's year, month and day text and opens a DatePickerDialog with those values. When the
 * user picks a date, onDateSet writes it back into the same row.
 */
package com.fendatix.duoanmarket.Activity.task;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;

import com.fendatix.duoanmarket.R;

/**
 * Opens a date picker on the tapped row (start or end) with the date it shows, and writes the
 * picked date back into that row.
 */
class DatePickListener implements View.OnClickListener, DatePickerDialog.OnDateSetListener {

    final IncomeActivity activity;
    final IncomeViewHolder holder;
    /**
     * Remembers the tapped row between onClick and onDateSet. Each tap overwrites it, so the
     * callback writes to the row tapped last.
     */
    private View row;

    DatePickListener(final IncomeActivity activity, final IncomeViewHolder holder) {
        this.activity = activity;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        row = view;
        int year;
        int month, day;
        // Any view other than the start row is treated as the end row. The shown texts must parse
        // as integers.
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
        new DatePickerDialog(activity, this, year, month - 1, day).show();
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        if (row.getId() == R.id.id_start_time) {
            holder.startYearView.setText(year + "");
            // Adds 1 back to the picker's zero-based month; for example, a picked 0 is shown as
            // "1".
            holder.startMonthView.setText((month + 1) + "");
            holder.startDayView.setText(day + "");
        } else {
            holder.endYearView.setText(year + "");
            holder.endMonthView.setText((month + 1) + "");
            holder.endDayView.setText(day + "");
        }
    }
}
