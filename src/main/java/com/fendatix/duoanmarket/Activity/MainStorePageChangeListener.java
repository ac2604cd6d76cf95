/*
 * Page listener for MainStoreActivity's ViewPager that records the selected tab; both scroll
 * callbacks do nothing.
 */
package com.fendatix.duoanmarket.Activity;

import android.support.v4.view.ViewPager;

public class MainStorePageChangeListener
  implements ViewPager.OnPageChangeListener
{
  final MainStoreActivity activity;

  public MainStorePageChangeListener(MainStoreActivity mainStoreActivity)
  {
    this.activity = mainStoreActivity;
  }

  @Override
public void onPageSelected(int position)
  {
    // Only position 0 writes currentTab; any other position returns and leaves currentTab
    // unchanged.
    switch (position)
    {
    default:
      return;
    case 0:
        activity.currentTab = 0;
    }
  }

  @Override
public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
  {
  }

  @Override
public void onPageScrollStateChanged(int state)
  {
  }
}
