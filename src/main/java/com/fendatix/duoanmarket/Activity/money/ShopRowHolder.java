package com.fendatix.duoanmarket.Activity.money;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

class ShopRowHolder {

    final HistoryShopActivity activity;
    View contentView;
    View dividerView;
    Button actionButton;
    TextView startYearView;
    TextView startMonthView;
    TextView startDayView;
    TextView endYearView;
    TextView endMonthView;
    TextView endDayView;

    ShopRowHolder(final HistoryShopActivity activity) {
        this.activity = activity;
    }
}
