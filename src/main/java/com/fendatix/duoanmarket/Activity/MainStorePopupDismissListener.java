/*
 * When the popup closes, sets MainStoreActivity's window alpha back to 1.0 so the window is shown
 * fully opaque.
 */
package com.fendatix.duoanmarket.Activity;

import android.view.WindowManager;
import android.widget.PopupWindow;

class MainStorePopupDismissListener
  implements PopupWindow.OnDismissListener
{
  final MainStoreActivity activity;

  MainStorePopupDismissListener(MainStoreActivity mainStoreActivity)
  {
    this.activity = mainStoreActivity;
  }

  @Override
public void onDismiss()
  {
    // The attributes are read, changed and written back because setAttributes is what applies the
    // new alpha to the window.
    WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
    layoutParams.alpha = 1.0F;
    activity.getWindow().setAttributes(layoutParams);
  }
}
