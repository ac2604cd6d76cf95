/*
 * Lowers the join dialog's person count by one per click and never goes below 1; at 1 a click does
 * nothing.
 */
package com.fendatix.duoanmarket.Activity.snatch;

import android.view.View;

class SubtractPersonClickListener implements View.OnClickListener {
  final SnatchDetailActivity activity;

  SubtractPersonClickListener(SnatchDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    // The text is parsed on every click, so "2" becomes "1" and non-numeric text would throw
    // NumberFormatException.
    if (Integer.valueOf(activity.personNumView.getText().toString()) != 1) {
      activity.personNumView.setText((Integer.valueOf(activity.personNumView.getText().toString()) - 1) + "");
    }
  }
}
