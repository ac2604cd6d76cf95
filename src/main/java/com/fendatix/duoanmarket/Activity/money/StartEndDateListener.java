/*
 * Writes a date picked in a DatePickerDialog into the owner's holder. It fills the start fields
 * when the anchor is the start-time view and the end fields for any other view.
 */
package com.fendatix.duoanmarket.Activity.money;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;

import com.fendatix.duoanmarket.R;

class StartEndDateListener implements DatePickerDialog.OnDateSetListener {
  final DatePickerClick owner;
  final View anchorView;

  StartEndDateListener(DatePickerClick owner, View anchorView) {
    this.owner = owner;
    this.anchorView = anchorView;
  }

  @Override
  public void onDateSet(DatePicker datePicker, int year, int month, int day) {
    if (anchorView.getId() == R.id.id_start_time) {
      owner.holder.startYearView.setText(year + "");
      // DatePicker months are zero-based, so March arrives as 2 and is shown as "3".
      owner.holder.startMonthView.setText((month + 1) + "");
      owner.holder.startDayView.setText(day + "");
    } else {
      owner.holder.endYearView.setText(year + "");
      owner.holder.endMonthView.setText((month + 1) + "");
      owner.holder.endDayView.setText(day + "");
    }
  }
}
