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
  final List goodsList;

  MainStorePopupItemClickListener(MainStoreActivity mainStoreActivity, List goodsList)
  {
    this.activity = mainStoreActivity;
    this.goodsList = goodsList;
  }

  @Override
public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    activity.popupWindow.dismiss();
    activity.popupWindow = null;
    WindowManager.LayoutParams localLayoutParams = activity.getWindow().getAttributes();
    localLayoutParams.alpha = 1.0F;
    activity.getWindow().setAttributes(localLayoutParams);
    activity.loader.loadGoods(activity, ((CategoryInfo)this.goodsList.get(position)).getId(), true);
    activity.exchangeText
    .setText(((CategoryInfo)this.goodsList.get(position)).getTypeName());
    activity.selectedIndex = ("" + position);
  }
}
