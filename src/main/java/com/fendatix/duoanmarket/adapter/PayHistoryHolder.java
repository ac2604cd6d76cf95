/*
 * Row view cache for PayHistoryAdapter: the constructor looks up the name, icon, time and money
 * views in the given row once, and the adapter stores the holder in the row's tag for reuse.
 */
package com.fendatix.duoanmarket.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendatix.duoanmarket.R;

class PayHistoryHolder
{
    public PayHistoryHolder(PayHistoryAdapter payHistoryAdapter, View convertView) {
        owner = payHistoryAdapter;
        title = (TextView) convertView.findViewById(R.id.pay_item_name);
        icon = (ImageView) convertView.findViewById(R.id.audit_item_icon);
        time = (TextView) convertView.findViewById(R.id.pay_item_time);
        money = (TextView) convertView.findViewById(R.id.pay_item_money);
    }
    final PayHistoryAdapter owner;
    TextView title;
    private ImageView icon;
    TextView time;
    TextView money;
}
