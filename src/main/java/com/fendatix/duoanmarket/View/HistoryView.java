/*
 * Shows a paged list of the user's lottery history. The constructor inflates the layout, and init
 * wires a ListView, an AccountLogAdapter with a clickable footer, and a HistoryLoader that starts
 * fetching page one at once. The loader reads and updates pageSize, currentPage and items
 * directly, so these fields are state shared with it.
 */
package com.fendatix.duoanmarket.View;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.fendatix.duoanmarket.R;
import com.fendatix.duoanmarket.adapter.AccountLogAdapter;

import java.util.ArrayList;
import java.util.List;

public class HistoryView extends LinearLayout {

  private ListView listView;
  AccountLogAdapter adapter;
  HistoryLoader loader;
  List items = new ArrayList();
  int pageSize = 14;
  int currentPage = 1;
  Context context;

  public HistoryView(Context context) {
    super(context);
    // Created before init runs, because init ends by calling loader.load.
    loader = new HistoryLoader(this);
    this.context = context;
    LayoutInflater.from(context).inflate(R.layout.view_snatch, this, true);
    this.init();
  }

  private void init() {
    this.listView = (ListView) this.findViewById(R.id.snatch_listView);
    this.adapter = new AccountLogAdapter(this.context, this.items);
    View footer = this.adapter.getFooter();
    this.listView.addFooterView(footer);
    this.adapter.setFooterClickListener(new HistoryRetryListener(this));
    this.listView.setAdapter(this.adapter);
    this.loader.load(this.context);
  }
}
