/*
 * Handles a tap on a whole recommendation row the same way as its download button does. It shows a
 * toast when AppState.currentUser is null; otherwise it opens DetailActivity with the packageName
 * extra.
 */
package com.fendatix.duoanmarket.adapter;

import android.content.Intent;
import android.view.View;

import com.fendatix.duoanmarket.Activity.DetailActivity;
import com.fendatix.duoanmarket.model.AppState;
import com.fendatix.duoanmarket.model2.AppTask;
import com.fendatix.duoanmarket.util.ToastHelper;

class RecommendItemClickListener implements View.OnClickListener {
	final RecommendAdapter adapter;
	final int position;

	RecommendItemClickListener(RecommendAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (AppState.currentUser == null) {
			ToastHelper.showToast(adapter.context, "尚未登录，请登录后操作 ");
		} else {
			Intent intent = new Intent();
			AppTask task = new AppTask();
			// The position was fixed when the row was bound; the item at that index is copied
			// through JSON before it is used.
			task.parse(((AppTask) adapter.items.get(position)).toJson());
			intent.setClass(adapter.context, DetailActivity.class);
			intent.putExtra("packageName", task.getPackageName());
			adapter.context.startActivity(intent);
		}
	}
}
