/*
 * Retry handler for the error view that asks the list callback to load the snatch list again.
 */
package com.fendatix.duoanmarket.Activity.snatch;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
  final SnacthActivity activity;

  RefreshClickListener(SnacthActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.listRequest.requestList(activity);
  }
}
