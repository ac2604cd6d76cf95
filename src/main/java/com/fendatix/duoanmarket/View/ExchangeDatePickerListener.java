/*
 * Opens a DatePickerDialog for the exchange history's start or end date, starting at the year,
 * month and day shown in that row of DateFields. The chosen date is written back by
 * ExchangeDateSetListener.
 */
package com.fendatix.duoanmarket.View;

import android.app.DatePickerDialog;
import android.view.View;

import com.fendatix.duoanmarket.R;

class ExchangeDatePickerListener implements View.OnClickListener {
    final MeView owner;
    DateFields fields;

    public ExchangeDatePickerListener(MeView owner, DateFields fields) {
        this.owner = owner;
        this.fields = fields;
    }

    @Override
    public void onClick(View v) {
        int year = 0;
        int month = 0;
        int day = 0;
        // Any view other than the start row is treated as the end row.
        if (v.getId() == R.id.id_start_time) {
            // The texts must hold plain numbers; Integer.parseInt throws on empty or other text.
            year = Integer.parseInt(fields.startYear.getText().toString());
            month = Integer.parseInt(fields.startMonth.getText().toString());
            day = Integer.parseInt(fields.startDay.getText().toString());
        } else {
            year = Integer.parseInt(fields.endYear.getText().toString());
            month = Integer.parseInt(fields.endMonth.getText().toString());
            day = Integer.parseInt(fields.endDay.getText().toString());
        }
        // DatePickerDialog months are zero-based
        DatePickerDialog date = new DatePickerDialog(owner.context, new ExchangeDateSetListener(this, v), year, month - 1, day);
        // ExchangeDateSetListener is given the tapped view so it writes back to the same row; a
        // month text of 3 opens the picker at index 2.
        date.show();
    }
}
