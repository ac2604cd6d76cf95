/*
 * Closes the join dialog currently held by SnatchDetailActivity and does nothing else.
 */
package com.fendatix.duoanmarket.Activity.snatch;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
  final SnatchDetailActivity activity;

  CancelClickListener(SnatchDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.dialog.dismiss();
  }
}
