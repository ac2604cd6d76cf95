package com.fendatix.duoanmarket.Activity;

import android.support.v4.view.dd;

public class MainStorePageChangeListener
  implements dd
{
  final MainStoreActivity activity;

  public MainStorePageChangeListener(MainStoreActivity mainStoreActivity)
  {
    this.activity = mainStoreActivity;
  }

  @Override
public void a(int paramInt)
  {
    switch (paramInt)
    {
    default:
      return;
    case 0:
        activity.currentTab = 0;
    }
  }

  @Override
public void a(int paramInt1, float paramFloat, int paramInt2)
  {
  }

  @Override
public void b(int paramInt)
  {
  }
}
