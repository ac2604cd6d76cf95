/*
 * Background thread that sleeps two seconds, then sends a message with arg1 set to 1 to the
 * lucky-draw activity's loadingHideHandler; an interrupted sleep only prints the stack trace and
 * sends nothing.
 */
package com.fendatix.duoanmarket.Activity;

import android.os.Message;

class DelayedMessageThread extends Thread
{
	final LuckyDrawActivity activity;
  public DelayedMessageThread(LuckyDrawActivity activity)
  {
    this.activity = activity;
  }

  @Override
public void run()
  {
    super.run();
    try
    {
      sleep(2000L);
      Message message = new Message();
      message.arg1 = 1;
      activity.loadingHideHandler.sendMessage(message);
    }
    catch (InterruptedException e)
    {
      e.printStackTrace();
    }
  }
}
