/*
 * Lists category names and marks one row as selected by showing its image and setting its name
 * view selected. The selected row comes from the string index given at construction, which nothing
 * here changes afterwards.
 */
package com.fendatix.duoanmarket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fendatix.duoanmarket.R;
import com.fendatix.duoanmarket.model2.CategoryInfo;

import java.util.List;

public class ShopAdapter extends BaseAdapter {

    private String selectedIndex = ""; //选中项的位置
    private List items;
    private Context context;

    public ShopAdapter(Context context, List list, String selectedIndex) {
        this.items = list;
        this.context = context;
        this.selectedIndex = selectedIndex;
    }

    public int getCount() {
        return this.items.size();
    }

    public Object getItem(int position) {
        return this.items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ShopViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.shop_item, null);
            holder = new ShopViewHolder(this, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ShopViewHolder) convertView.getTag();
        }

        CategoryInfo item = (CategoryInfo) this.items.get(position);
        holder.nameView.setText(item.getTypeName());
        // Each bind first resets the row to unselected, because a recycled view may come from the
        // selected position.
        holder.imageView.setVisibility(View.GONE);
        holder.nameView.setSelected(false);

        // selectedIndex must parse as a decimal int or Integer.valueOf throws; "2" marks the third
        // row, and "-1" marks none.
        if (Integer.valueOf(selectedIndex) == position) {
            holder.imageView.setVisibility(View.VISIBLE);
            holder.nameView.setSelected(true);

        }

        return convertView;
    }
}
