/*
 * Drives auto-scroll for a LoopViewPager: a message with what 0 moves the pager one page on and
 * asks it to schedule the next step after its interval, so the loop keeps going.
 */
package com.fendatix.duoanmarket.View;

import android.os.Handler;
import android.os.Message;

class AutoPagerHandler extends Handler {

  final LoopViewPager pager;

  AutoPagerHandler(LoopViewPager pager) {
    super();
    this.pager = pager;
  }

  @Override
  public void handleMessage(Message msg) {
    super.handleMessage(msg);
    switch (msg.what) {
    case 0:
      pager.scrollToNext();
      pager.scheduleNext(this.pager.interval);
      break;
    default:
      break;
    }
  }
}
