/*
 * Click handler for the history list footer; it asks the view's HistoryLoader to load again, using
 * the view's own context.
 */
package com.fendatix.duoanmarket.View;

import android.view.View;
import android.view.View.OnClickListener;

class HistoryRetryListener implements OnClickListener {

  final HistoryView view;

  HistoryRetryListener(HistoryView view) {
    this.view = view;
  }

  @Override
  public void onClick(View v) {
    this.view.loader.load(view.context);
  }
}
