/*
 * Dialog button listener: any button press, whichever was tapped, just dismisses the dialog that
 * reported it.
 */
package com.fendatix.duoanmarket.View;

import android.content.DialogInterface;

class DismissClickListener implements android.content.DialogInterface.OnClickListener {
  final StoreView store;
  
  DismissClickListener(StoreView aStoreView)
  {
    store = aStoreView;
  }

  @Override
  public void onClick(DialogInterface dialog, int whichButton) {
    dialog.dismiss();
  }
}
