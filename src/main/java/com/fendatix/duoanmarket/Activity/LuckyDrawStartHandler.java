/*
 * Handler that starts the lucky-draw pan rotating when a message has arg1 of 1, skipping it while
 * the pan already rotates so repeats do not restart it.
 */
package com.fendatix.duoanmarket.Activity;

import android.os.Handler;
import android.os.Message;

class LuckyDrawStartHandler extends Handler
{
  final LuckyDrawActivity activity;

	LuckyDrawStartHandler(LuckyDrawActivity activity)
  {
    this.activity = activity;
  }

@Override
public void handleMessage(Message msg)
  {
    if ((msg.arg1 == 1) && (!activity.panView.isRotating())) {
      activity.panView.startRotate();
    }
  }
}
