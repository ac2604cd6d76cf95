/*
 * Long-click listener that calls copyUrl on MyCradActivity; returning false leaves the touch
 * unconsumed, so other handling of it can still run.
 */
package com.fendatix.duoanmarket.Activity;

import android.view.View;

class MyCardLongClickListener
  implements View.OnLongClickListener
{
  final MyCradActivity activity;

  MyCardLongClickListener(MyCradActivity activity)
  {
    this.activity = activity;
  }

  @Override
public boolean onLongClick(View v)
  {
    activity.copyUrl();
    return false;
  }
}
