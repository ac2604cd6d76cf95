/*
 * Writes the date picked in the dialog back into the start or end fields of the shared DateViews,
 * choosing the group by the id of the view that opened the dialog.
 */
package com.fendatix.duoanmarket.View;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;

import com.fendatix.duoanmarket.R;

class RecommendDateSetListener implements DatePickerDialog.OnDateSetListener {

    final RecommendDatePickerListener parent;
    final View view;

    RecommendDateSetListener(RecommendDatePickerListener date, View view) {
        this.parent = date;
        this.view = view;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear,
                          int dayOfMonth) {
        // This uses the stored field, not the DatePicker parameter of the same name, so the branch
        // follows the clicked trigger view.
        if (this.view.getId() == R.id.id_start_time) {
            parent.holder.startYear.setText(year + "");
            // The picker's month is zero-based, so 1 is added back; for example, monthOfYear 2 is
            // shown as 3.
            parent.holder.startMonth.setText((monthOfYear + 1) + "");
            parent.holder.startDay.setText(dayOfMonth + "");
        } else {
            parent.holder.endYear.setText(year + "");
            parent.holder.endMonth.setText((monthOfYear + 1) + "");
            parent.holder.endDay.setText(dayOfMonth + "");
        }
    }
}
