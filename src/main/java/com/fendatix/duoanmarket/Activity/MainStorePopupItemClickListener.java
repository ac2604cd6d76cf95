/*
 * Handles a choice in MainStoreActivity's category popup: dismisses and drops the popup, restores
 * the window alpha to 1.0, reloads goods for the chosen category and shows that category's name.
 */
package com.fendatix.duoanmarket.Activity;

import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;

import com.fendatix.duoanmarket.model2.CategoryInfo;

import java.util.List;

class MainStorePopupItemClickListener
  implements AdapterView.OnItemClickListener
{
  final MainStoreActivity activity;
  final List categories;

  MainStorePopupItemClickListener(MainStoreActivity mainStoreActivity, List categories)
  {
    this.activity = mainStoreActivity;
    this.categories = categories;
  }

  @Override
public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    activity.popupWindow.dismiss();
    // The reference is cleared after dismissal, so the activity must assign a new popup before
    // using popupWindow again.
    activity.popupWindow = null;
    WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
    layoutParams.alpha = 1.0F;
    activity.getWindow().setAttributes(layoutParams);
    // Passing true makes loadGoods reset the page to 1 and clear the current items before loading
    // this category.
    activity.loader.loadGoods(activity, ((CategoryInfo)this.categories.get(position)).getId(), true);
    activity.categoryText
    .setText(((CategoryInfo)this.categories.get(position)).getTypeName());
    // The position is kept as a string, so position 2 is stored as "2".
    activity.selectedIndex = ("" + position);
  }
}
