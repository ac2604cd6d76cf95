/*
 * Opens ProductDetailActivity for the row's GoodInfo, passed under the ext_data extra, but only
 * when a user is logged in. With no current user it shows a login toast and starts nothing.
 */
package com.fendatix.duoanmarket.adapter;

import android.content.Intent;
import android.view.View;

import com.fendatix.duoanmarket.Activity.ProductDetailActivity;
import com.fendatix.duoanmarket.model.AppState;
import com.fendatix.duoanmarket.model2.GoodInfo;
import com.fendatix.duoanmarket.util.ToastHelper;

class ProductClickListener implements View.OnClickListener {
    final ExchangeAdapter owner;
    final GoodInfo product;
    ProductClickListener(ExchangeAdapter owner,GoodInfo product) {
        this.owner=owner;
        this.product=product;
    }
    @Override
    public void onClick(View v) {
        // The login check runs at click time, not at bind time, so logging in after the list is
        // drawn is enough.
        if (AppState.currentUser == null) {
            ToastHelper.showToast(owner.context, "尚未登录，请登录后操作 ");
            return;
        }
        Intent i = new Intent(owner.context,
                ProductDetailActivity.class);
        i.putExtra("ext_data", product);
        owner.context.startActivity(i);
    }
}
