/*
 * On the timer's thread, reports each pending record from ActionCounterHelper. Every record is set
 * to action 2, its MD5 is recomputed from the currently installed APK (null if the package is
 * gone), and it is sent through a new ExperienceReporter.
 */
package com.fendatix.duoanmarket.util;

import android.content.Context;

import com.fendatix.duoanmarket.db.ActionCounterHelper;
import com.fendatix.duoanmarket.model.ExperienceReporter;
import com.fendatix.duoanmarket.model2.AppTask;

import java.util.List;
import java.util.TimerTask;

class AppScanTask extends TimerTask {
	private Context context;

	public AppScanTask(Context context) {
		super();
		this.context = context;
	}

	@Override
	public void run() {
		ActionCounterHelper actionCounter = new ActionCounterHelper(
				context);
		List<AppTask> infos = actionCounter.queryPending();
		for (int i = 0; i < infos.size(); i++) {
			ExperienceReporter reporter = new ExperienceReporter();
			infos.get(i).setAction(2);
			// 重新计算一次MD5值
			infos.get(i).setMd5(
					ActivityUtil.getInstalledAppMd5(context, infos.get(i)
							.getPackageName()));
			reporter.report(context, infos.get(i));
		}
	}
}
