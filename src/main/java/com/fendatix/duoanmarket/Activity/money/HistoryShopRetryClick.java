package com.fendatix.duoanmarket.Activity.money;

import android.view.View;

class HistoryShopRetryClick implements View.OnClickListener {

    final HistoryShopActivity activity;
    final ShopRowHolder holder;

    HistoryShopRetryClick(final HistoryShopActivity activity, final ShopRowHolder holder) {
        this.activity = activity;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        activity.loader.requestRecords(activity, holder);
    }
}
