/*
 * List footer tap in AddingActivity: asks friendListLoader to request the friend list once more.
 */
package com.fendatix.duoanmarket.Activity;

import android.view.View;

class FriendLoadMoreClickListener
  implements View.OnClickListener
{
  final AddingActivity activity;

  FriendLoadMoreClickListener(AddingActivity activity)
  {
    this.activity = activity;
  }

  @Override
public void onClick(View arg0)
  {
    activity.friendListLoader.requestFriendList(activity);
  }
}
