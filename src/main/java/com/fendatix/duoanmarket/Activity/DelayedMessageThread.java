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
      Message localMessage = new Message();
      localMessage.arg1 = 1;
      activity.loadingHideHandler.sendMessage(localMessage);
    }
    catch (InterruptedException e)
    {
      e.printStackTrace();
    }
  }
}
