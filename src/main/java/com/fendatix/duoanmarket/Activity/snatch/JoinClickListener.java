/*
 * Handles the join button: it closes the dialog, then shows an ended toast instead of sending a
 * join request when the goods' num equals the activity's num.
 */
package com.fendatix.duoanmarket.Activity.snatch;

import android.view.View;

import com.fendatix.duoanmarket.util.ToastHelper;

class JoinClickListener implements View.OnClickListener {
  final SnatchDetailActivity activity;

  JoinClickListener(SnatchDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.dialog.dismiss();

    if (activity.goods.getNum() == Integer.valueOf(activity.num)) {
      ToastHelper.showToast(activity, "该商品已夺宝结束");
      return;
    }
    activity.joinRequest.requestJoin(activity);
  }
}
