/*
 * Opens a date picker preset to the start or end date shown in DateViews, chosen by which view was
 * clicked. It hands a RecommendDateSetListener the clicked view, so the picked date is written
 * back to the same group of fields.
 */
package com.fendatix.duoanmarket.View;

import android.app.DatePickerDialog;
import android.view.View;

import com.fendatix.duoanmarket.R;

class RecommendDatePickerListener implements View.OnClickListener {


    final RecommendView owner;
    DateViews holder;

    public RecommendDatePickerListener(RecommendView owner, DateViews holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        int year;
        int month;
        int day;

        // Any view other than id_start_time is treated as the end-date trigger.
        if (view.getId() == R.id.id_start_time) {
            // parseInt throws NumberFormatException if a field is empty or not a number, and then
            // no dialog opens.
            year = Integer.parseInt(holder.startYear.getText().toString());
            month = Integer.parseInt(holder.startMonth.getText().toString());
            day = Integer.parseInt(holder.startDay.getText().toString());
        } else {
            year = Integer.parseInt(holder.endYear.getText().toString());
            month = Integer.parseInt(holder.endMonth.getText().toString());
            day = Integer.parseInt(holder.endDay.getText().toString());
        }

        // DatePickerDialog 的月份从 0 开始
        month -= 1;
        new DatePickerDialog(owner.context, new RecommendDateSetListener(this, view), year, month, day).show();
    }
}
