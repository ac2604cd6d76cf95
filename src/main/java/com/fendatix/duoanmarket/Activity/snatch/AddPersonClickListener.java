/*
 * Raises the person count in the join dialog by one per click, and shows a toast instead once the
 * count reaches 4.
 */
package com.fendatix.duoanmarket.Activity.snatch;

import android.view.View;

import com.fendatix.duoanmarket.util.ToastHelper;

class AddPersonClickListener implements View.OnClickListener {
  final SnatchDetailActivity activity;

  AddPersonClickListener(SnatchDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    if (Integer.valueOf(activity.personNumView.getText().toString()) == 4) {
      ToastHelper.showToast(activity, "最多4人次");
    } else {
      // The count is parsed from the view's text on each click, so "3" becomes "4"; non-numeric
      // text would throw NumberFormatException.
      activity.personNumView.setText((Integer.valueOf(activity.personNumView.getText().toString()) + 1) + "");
    }
  }
}
