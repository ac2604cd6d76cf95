/*
 * Handles a tap on one task row: with no logged-in user it only shows a toast, otherwise it opens
 * the task detail screen, passing the row's item id as the "taskId" extra.
 */
package com.fendatix.duoanmarket.adapter;

import android.content.Intent;
import android.view.View;

import com.fendatix.duoanmarket.Activity.task.TaskDetailActivity;
import com.fendatix.duoanmarket.model.AppState;
import com.fendatix.duoanmarket.model2.ProductBrief;
import com.fendatix.duoanmarket.util.ToastHelper;

class TaskItemClickListener implements View.OnClickListener {
	final TaskAdapter adapter;
	final ProductBrief productBrief;

	TaskItemClickListener(TaskAdapter adapter, ProductBrief productBrief) {
		this.adapter = adapter;
		this.productBrief = productBrief;

	}

	@Override
	public void onClick(View v) {
		// Login state is read on each click, so a listener created before login still opens the
		// screen once a user is set.
		if (AppState.currentUser == null) {
			ToastHelper.showToast(adapter.context, "尚未登录，请登录后操作 ");
		} else {
			Intent intent = new Intent();
			intent.setClass(adapter.context, TaskDetailActivity.class);
			intent.putExtra("taskId", productBrief.getItemId());
			adapter.context.startActivity(intent);
		}
	}
}
