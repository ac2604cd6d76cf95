package com.fendatix.duoanmarket.Activity;

import android.view.View;

class AddingClickListener
  implements View.OnClickListener
{
  final AddingActivity activity;

  AddingClickListener(AddingActivity activity)
  {
    this.activity = activity;
  }

  @Override
public void onClick(View arg0)
  {
    activity.friendListLoader.requestFriendList(activity);
  }
}
