/*
 * Handles the share result for the red-packet dialog. A status code of 200 makes the dialog's
 * helper confirm the packet by the reward's id and shows a success toast. Any other code shows a
 * failure toast with the code. onStart does nothing.
 */
package com.fendatix.duoanmarket.View;

import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;

/**
 * 红包分享结果监听器
 */
class RedPacketShareListener implements SnsPostListener {

	final RedPacketDialog dialog;

	RedPacketShareListener(RedPacketDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onStart() {

	}

	@Override
	public void onComplete(SHARE_MEDIA platform, int stCode,
			SocializeEntity entity) {
		if (stCode == 200) {
			// The dialog itself is passed as the context for the confirm request and the toasts.
			this.dialog.dialogHelper.sure(this.dialog,
					this.dialog.redReward.getId());
			Toast.makeText(this.dialog, "分享成功！", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this.dialog, "分享失败 : error code : " + stCode,
					Toast.LENGTH_SHORT).show();
		}
	}
}
