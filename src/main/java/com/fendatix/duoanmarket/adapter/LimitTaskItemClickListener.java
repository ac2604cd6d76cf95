/*
 * Opens LimitDetailActivity for the task item the listener was built with, passing
 * item.getTaskId() as the "taskId" extra through the adapter's context. The AppState.currentUser
 * check runs at click time, so a login made after the list was drawn takes effect; while the user
 * is null, a login toast shows instead.
 */
package com.fendatix.duoanmarket.adapter;

import android.content.Intent;
import android.view.View;

import com.fendatix.duoanmarket.Activity.task.LimitDetailActivity;
import com.fendatix.duoanmarket.model.AppState;
import com.fendatix.duoanmarket.model2.TaskSummary;
import com.fendatix.duoanmarket.util.ToastHelper;

class LimitTaskItemClickListener implements View.OnClickListener
{
    LimitTaskItemClickListener(LimitTaskAdapter limitTaskAdapter, TaskSummary item)
    {
        adapter=limitTaskAdapter;
        this.item= item;
    }

    final LimitTaskAdapter adapter;
    final TaskSummary item;

    @Override
    public void onClick(View v)
    {
        if( AppState.currentUser == null )
            ToastHelper.showToast(adapter.context, "尚未登录，请登录后操作 ");
        else
        {
            Intent intent = new Intent();
            intent.setClass( adapter.context, LimitDetailActivity.class );
            intent.putExtra("taskId", item.getTaskId());
            adapter.context.startActivity(intent);
        }
    }
}
