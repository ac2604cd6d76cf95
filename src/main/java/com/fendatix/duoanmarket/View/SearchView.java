/*
 * Search screen with two modes: a grid of nine fixed product suggestions and a paged result list.
 * init binds both adapters once. Tapping a suggestion calls search with that name. search resets
 * paging when the query changes and then asks ProductSearchLoader for a page. The loader reads
 * productName, pageSize and currentPage and writes items and the views' visibility, so these
 * package fields are shared with it.
 */
package com.fendatix.duoanmarket.View;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.fendatix.duoanmarket.R;
import com.fendatix.duoanmarket.adapter.ProductAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchView extends LinearLayout implements
    OnItemClickListener {

  Context context = null;
  /**
   * Set on the first init call, so later calls return without binding the adapters again.
   */
  private SearchView initHost = null;
  ListView listView;
  GridView gridView;
  int pageSize = 14;
  int currentPage = 1;
  ProductAdapter adapter;
  List items = new ArrayList();
  ProductSearchLoader loader = new ProductSearchLoader(this);

  String productName = "";
  String[] productNames = { "暴风影音", "花儿消消乐", "百度卫士", "百度云", "驯龙高手", "暴风影音",
      "暴风影音", "暴风影音", "暴风影音" };
  /**
   * There are eleven icons and nine names; ProductGridAdapter only reads positions 0 to 8.
   */
  int[] productIcons = { R.drawable.wojiemian1, R.drawable.wojiemian2,
      R.drawable.wojiemian3, R.drawable.wojiemian5, R.drawable.wojiemian6,
      R.drawable.wojiemian4, R.drawable.wojiemian7, R.drawable.wojiemian3,
      R.drawable.wojiemian4, R.drawable.wojiemian2, R.drawable.wojiemian1 };

  public SearchView(Context context) {
    super(context);
    this.context = context;
    LayoutInflater.from(this.context).inflate(R.layout.view_search, this, true);
  }

  /**
   * The constructor does not call this, so it must run before search, which uses adapter.
   */
  public void init() {
    if (this.initHost == null) {
      this.initHost = this;
      this.gridView = (GridView) this.findViewById(R.id.gridView1);
      ProductGridAdapter gridAdapter = new ProductGridAdapter(this);
      this.gridView.setAdapter(gridAdapter);
      this.gridView.setOnItemClickListener(this);
      this.listView = (ListView) this.findViewById(R.id.list);
      this.adapter = new ProductAdapter(this.context, items);
      this.adapter.setFooterClickListener(new SearchRetryListener(this));
      this.listView.setAdapter(adapter);
    }
  }

  /**
   * 搜索
   */
  public void search(String name) {
    // With the same query, currentPage and items are kept, so the load fetches the next page
    // instead of starting over.
    if (!name.equals(this.productName)) {
      this.currentPage = 1;
      this.items.clear();
      this.adapter.notifyDataSetChanged();
      this.productName = name;
    }
    this.loader.load(this.context);
  }

  @Override
  public void onItemClick(AdapterView parent, View view, int position, long id) {
    this.search(this.productNames[position]);
  }
}
