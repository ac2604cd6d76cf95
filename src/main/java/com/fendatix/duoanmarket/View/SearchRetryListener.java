/*
 * Footer click handler for the search results; it reruns the SearchView's loader for the current
 * query and the page that currentPage holds.
 */
package com.fendatix.duoanmarket.View;

import android.view.View;
import android.view.View.OnClickListener;

class SearchRetryListener implements OnClickListener {
  final SearchView searchView;

  SearchRetryListener(SearchView searchView) {
    this.searchView = searchView;
  }

  @Override
  public void onClick(View v) {
    this.searchView.loader.load(this.searchView.context);
  }
}
