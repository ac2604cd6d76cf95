package com.fendatix.duoanmarket.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendatix.duoanmarket.R;

class PayHistoryHolder
{
    public PayHistoryHolder(PayHistoryAdapter payHistoryAdapter, View arg1) {
        owner = payHistoryAdapter;
        title = (TextView) arg1.findViewById(R.id.pay_item_name);
        icon = (ImageView) arg1.findViewById(R.id.audit_item_icon);
        time = (TextView) arg1.findViewById(R.id.pay_item_time);
        money = (TextView) arg1.findViewById(R.id.pay_item_money);
    }
    final PayHistoryAdapter owner;
    TextView title;
    private ImageView icon;
    TextView time;
    TextView money;
}
