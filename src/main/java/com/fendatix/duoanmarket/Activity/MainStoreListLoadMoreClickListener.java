/*
 * Footer tap under the list page: parses selectedIndex back to an int and loads more goods of that
 * category, passing false.
 */
package com.fendatix.duoanmarket.Activity;

import android.view.View;

class MainStoreListLoadMoreClickListener
  implements View.OnClickListener
{
  final MainStoreActivity activity;

  MainStoreListLoadMoreClickListener(MainStoreActivity mainStoreActivity)
  {
    this.activity = mainStoreActivity;
  }

  @Override
public void onClick(View v)
  {
    activity.loader.loadGoods(activity, activity.categories.get(Integer.valueOf(activity.selectedIndex).intValue()).getId(), false);
  }
}
