/*
 * Handles the share result for MyDialog. Status 200 starts an AddScoreTask to add score for the
 * share. Any other code toasts a failure with the code.
 */
package com.fendatix.duoanmarket.View;

import android.content.Context;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;

/**
 * 分享结果监听器
 */
class ShareResultListener implements SnsPostListener {

	final MyDialog dialog;
	final Context context;
	
	ShareResultListener(MyDialog dialog, Context context)
	{
		this.dialog = dialog;
		this.context =context;
	}

	@Override
	public void onStart() {

	}

	@Override
	public void onComplete(SHARE_MEDIA platform, int stCode,
			SocializeEntity entity) {
		if (stCode == 200) {
			// A new task is made for each successful share, so its busy flag guards only its own
			// request.
			new AddScoreTask(this.dialog).requestAddScore(this.context);
		} else {
			Toast.makeText(context, "分享失败 : error code : " + stCode,
					Toast.LENGTH_SHORT).show();
		}
	}
}
