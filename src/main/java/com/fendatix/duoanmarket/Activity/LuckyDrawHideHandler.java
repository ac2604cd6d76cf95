/*
 * Handler bound to LuckyDrawActivity that hides its loadingView with View.GONE when a message has
 * arg1 equal to 1; any other message is ignored.
 */
package com.fendatix.duoanmarket.Activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class LuckyDrawHideHandler extends Handler
{
  final LuckyDrawActivity activity;

	LuckyDrawHideHandler(LuckyDrawActivity activity)
  {
    this.activity = activity;
  }

@Override
public void handleMessage(Message msg)
  {
    if (msg.arg1 == 1) {
      activity.loadingView.setVisibility(View.GONE);
    }
  }
}
