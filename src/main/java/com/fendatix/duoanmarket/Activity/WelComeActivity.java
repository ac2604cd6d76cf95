/*
 * Start screen that compares the installed version code with the one saved in shared preferences.
 * An unchanged version starts a SplashDelayTask on a new thread, while a changed one opens
 * GuideActivity and finishes this screen. In both cases it then initializes AppState and starts
 * ACService unless it is already running.
 */
package com.fendatix.duoanmarket.Activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.fendatix.duoanmarket.R;
import com.fendatix.duoanmarket.Service.ACService;
import com.fendatix.duoanmarket.model.AppState;
import com.fendatix.duoanmarket.util.ActivityUtil;
import com.fendatix.duoanmarket.util.LogUtil;
import com.fendatix.duoanmarket.util.SharedPrefsHelper;

public class WelComeActivity extends Activity {
	private int versionCode = 0;
	private boolean isVersionChanged = false;

	private void checkVersion() {
		String current_version = SharedPrefsHelper.getString(this, "version");

		try {
			String packageName = getPackageName();
			PackageManager pm = getPackageManager();
			PackageInfo info = pm.getPackageInfo(packageName, 0);
			versionCode = info.versionCode;
			// Any saved value that differs from the current code, such as one from an older build,
			// marks the version as changed.
			if (String.valueOf(versionCode).equals(current_version)) {
				isVersionChanged = false;
			} else {
				isVersionChanged = true;
			}
			// The current code is saved right away, so the guide path is taken once per new
			// version code.
			SharedPrefsHelper.putString(this, "version", "" + versionCode);
			SharedPrefsHelper.putString(this, "hint", "t");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		checkVersion();
		if (!isVersionChanged) {
			new Thread(new SplashDelayTask(this)).start();
		} else {
			Intent guideIntent = new Intent(WelComeActivity.this, GuideActivity.class);
			startActivity(guideIntent);
			finish();
		}
		// Also runs on the guide path, since finish() only schedules the activity to close and
		// does not stop onCreate.
		AppState.initialize(this);
		if (!ActivityUtil.isServiceRunning(this,ACService.class.getCanonicalName())) {
			startService(new Intent(this,ACService.class));
			LogUtil.logDebug("-->>","开始运行服务"+ACService.class.getCanonicalName());
		}else {
			LogUtil.logDebug("-->>","服务已运行");
		}
	}
}
