/*
 * Opens the product detail screen for one good when its button is tapped, passing the GoodInfo
 * under the "ext_data" extra. When AppState has no current user, it shows a toast asking the user
 * to log in and starts nothing.
 */
package com.fendatix.duoanmarket.adapter;

import android.content.Intent;
import android.view.View;

import com.fendatix.duoanmarket.Activity.ProductDetailActivity;
import com.fendatix.duoanmarket.model.AppState;
import com.fendatix.duoanmarket.model2.GoodInfo;
import com.fendatix.duoanmarket.util.ToastHelper;

class GoodsClickListener implements View.OnClickListener {
final GoodsAdapter adapter;
final GoodInfo item;

GoodsClickListener(GoodsAdapter adapter, GoodInfo info) {
	this.adapter = adapter;
	this.item = info;
}

public void onClick(View view) {
	if (AppState.currentUser == null) {
		ToastHelper.showToast(this.adapter.context, "尚未登录，请登录后操作 ");
	} else {
		Intent intent = new Intent(this.adapter.context, ProductDetailActivity.class);
		intent.putExtra("ext_data", this.item);
		this.adapter.context.startActivity(intent);
	}
}
}
