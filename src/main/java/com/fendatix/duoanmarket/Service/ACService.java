/*
 * Stays running in the background and reacts to each newly installed package. The receiver
 * registered in onCreate takes the package name from the broadcast's data. It checks
 * ActionCounterHelper and, if no report applies, hands the package to ReportUploader together with
 * the service's shared Timer. onDestroy unregisters the receiver and cancels that timer, which
 * discards any tasks it still holds.
 */
package com.fendatix.duoanmarket.Service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.fendatix.duoanmarket.db.ActionCounterHelper;
import com.fendatix.duoanmarket.util.ReportUploader;

import java.util.Timer;

/**
 * 后台服务：监听新安装的应用，记录其MD5并上报（安装奖励）
 */
public class ACService extends Service {
	/**
	 * One timer for the whole service, shared by every upload it schedules; once cancelled it
	 * accepts no new tasks.
	 */
	private final Timer timer = new Timer();

	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The broadcast data is a package: URI, and its scheme-specific part is the package
			// name.
			String packageName = intent.getData().getSchemeSpecificPart();
			ActionCounterHelper actionCounter = new ActionCounterHelper(context);
			// 同一应用已有待上报记录或今天已上报过时不再上报
			if (actionCounter.isPendingReport(packageName, "2") == 0)
				new ReportUploader().loadAppInfoAndSchedule(context, packageName, actionCounter, timer);
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
		// Without the package data scheme, the filter would not match ACTION_PACKAGE_ADDED
		// intents, which carry data.
		filter.addDataScheme("package");
		registerReceiver(receiver, filter);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks the system to restart the service after it is killed, so onCreate
		// registers the receiver again.
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Not bindable; the service is only started.
		return null;
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(receiver);
		timer.cancel();
		super.onDestroy();
	}
}
