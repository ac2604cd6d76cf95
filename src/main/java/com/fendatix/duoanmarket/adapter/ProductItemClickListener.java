/*
 * Opens DetailActivity for a tapped product row and passes the item's package name as the
 * packageName extra.
 */
package com.fendatix.duoanmarket.adapter;

import android.content.Intent;
import android.view.View;

import com.fendatix.duoanmarket.Activity.DetailActivity;
import com.fendatix.duoanmarket.model2.AppTask;

class ProductItemClickListener implements View.OnClickListener {
	final ProductAdapter adapter;

	ProductItemClickListener(ProductAdapter adapter) {
		this.adapter = adapter;

	}

	@Override
	public void onClick(View v) {
		// The row's tag holds the position that getView set on it.
		int position = Integer.parseInt(v.getTag().toString());
		Intent intent = new Intent();
		AppTask task = new AppTask();
		// Copies the item through a JSON round trip before its package name is read.
		task.parse(((AppTask) adapter.items.get(position)).toJson());
		intent.setClass(adapter.context, DetailActivity.class);
		intent.putExtra("packageName", task.getPackageName());
		adapter.context.startActivity(intent);
	}
}
