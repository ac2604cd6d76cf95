/*
 * Task center panel that inflates its layout in the constructor and, once show has run, routes
 * clicks on six task tiles. Four tiles open task activities, and one of those four needs a
 * logged-in user. The other two show a not-yet-available toast.
 */
package com.fendatix.duoanmarket.View;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.fendatix.duoanmarket.Activity.task.LimitActivity;
import com.fendatix.duoanmarket.Activity.task.ReferrerTaskActivity;
import com.fendatix.duoanmarket.Activity.task.RelayTaskActivity;
import com.fendatix.duoanmarket.Activity.task.SuperTaskActivity;
import com.fendatix.duoanmarket.R;
import com.fendatix.duoanmarket.model.AppState;
import com.fendatix.duoanmarket.util.ToastHelper;

public class TaskCenterView extends LinearLayout implements View.OnClickListener{
	private Context context = null;
	private TaskCenterView clickTarget = null;
	public TaskCenterView(Context context){
		super(context);
		this.context = context;
		LayoutInflater.from(this.context).inflate(R.layout.view_task_center, this, true);
	}
	
	/**
	 * Called when the task tab is selected.
	 */
	public void show() {
		// Until show runs, the tiles have no click listeners, so taps on them do nothing.
		initClickListeners();
	}

	public void initClickListeners() {
		// clickTarget also marks setup as done, so repeated show calls attach the listeners only
		// once.
		if (clickTarget == null) {
			((Activity) this.context).getLayoutInflater();
			clickTarget = this;
			findViewById(R.id.task_layout_one).setOnClickListener(clickTarget);
			findViewById(R.id.task_layout_two).setOnClickListener(clickTarget);
			findViewById(R.id.task_layout_three).setOnClickListener(clickTarget);
			findViewById(R.id.task_layout_four).setOnClickListener(clickTarget);
			findViewById(R.id.task_layout_five).setOnClickListener(clickTarget);
			findViewById(R.id.task_layout_six).setOnClickListener(clickTarget);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch(v.getId()){
		case R.id.task_layout_one: //接力任务
			intent = new Intent(context, RelayTaskActivity.class);
			context.startActivity(intent);
			break;
		case R.id.task_layout_two: //推荐任务
			//判断是否已经登录？
			if(AppState.currentUser == null){
				ToastHelper.showToast(context, "尚未登录，请登录后操作 ");
			}else{
				intent = new Intent(context, ReferrerTaskActivity.class);
				context.startActivity(intent);
			}
			break;
		// Tiles three and five show the same toast and open nothing.
		case R.id.task_layout_three:
			ToastHelper.showToast(context, "功能开发中，敬请期待！");
			break;
		case R.id.task_layout_four: //超级任务
			intent = new Intent(context, SuperTaskActivity.class);
			context.startActivity(intent);
			break;
		case R.id.task_layout_five:
			ToastHelper.showToast(context, "功能开发中，敬请期待！");
			break;
		case R.id.task_layout_six:
			intent = new Intent(context,LimitActivity.class);
			context.startActivity(intent);
			break;
		default:
			break;
		}
	}
}
