/*
 * Writes the date picked in the dialog back into the start or end texts of DateFields. It chooses
 * the row by the id of the view that opened the picker.
 */
package com.fendatix.duoanmarket.View;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;

import com.fendatix.duoanmarket.R;

class ExchangeDateSetListener implements DatePickerDialog.OnDateSetListener {
    final View source;
    final ExchangeDatePickerListener parent;

    ExchangeDateSetListener(ExchangeDatePickerListener parent, View source) {
        this.parent = parent;
        this.source = source;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear,
                          int dayOfMonth) {
        // Same rule as the picker listener: anything but the start row counts as the end row.
        if (source.getId() == R.id.id_start_time) {
            parent.fields.startYear.setText(year + "");
            // The picker's month is zero-based, so 0 becomes "1"; numbers are written without
            // padding, ready for the parseInt in the picker listener.
            parent.fields.startMonth.setText((monthOfYear + 1) + "");
            parent.fields.startDay.setText(dayOfMonth + "");
        } else {
            parent.fields.endYear.setText(year + "");
            parent.fields.endMonth.setText((monthOfYear + 1) + "");
            parent.fields.endDay.setText(dayOfMonth + "");
        }
    }
}
