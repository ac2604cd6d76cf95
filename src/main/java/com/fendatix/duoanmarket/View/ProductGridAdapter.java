/*
 * Backs the search screen's grid of suggested products. It always reports nine cells and builds
 * each one from SearchView's productNames and productIcons at the same position, so both arrays
 * need at least nine entries.
 */
package com.fendatix.duoanmarket.View;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fendatix.duoanmarket.R;

class ProductGridAdapter extends BaseAdapter {
  final SearchView searchView;
  private LayoutInflater inflater;

  ProductGridAdapter(SearchView searchView) {
    super();
    this.searchView = searchView;
  }

  @Override
  public int getCount() {
    return 9;
  }

  @Override
  public Object getItem(int position) {
    // getItem returns null and getItemId returns 0; SearchView's click handling uses only the
    // position.
    return null;
  }

  @Override
  public long getItemId(int position) {
    return 0;
  }

  @Override
  @SuppressLint("NewApi")
  public View getView(int position, View convertView, ViewGroup parent) {
    // Views are not reused: a fresh cell is inflated on every call and the passed convertView is
    // replaced.
    inflater = (LayoutInflater) this.searchView.context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    convertView = inflater.inflate(R.layout.product_item3, null);
    TextView name = (TextView) convertView.findViewById(R.id.textView1);
    name.setText(this.searchView.productNames[position]);
    // setBackground needs API 16, hence the NewApi suppression; the icon comes from the same index
    // as the name.
    name.setBackground(this.searchView.getResources().getDrawable(
        this.searchView.productIcons[position]));
    return convertView;
  }
}
