/*
 * Handles the negative button of a friend-request dialog: a click sends a reject request for the
 * stored friend id through the manager's reject callback.
 */
package com.fendatix.duoanmarket.util;

import android.content.Context;
import android.content.DialogInterface;

class RejectClickListener implements DialogInterface.OnClickListener {
	final AppManager manager;
	final Context context;
	final String friendId;

	RejectClickListener(AppManager manager, Context context,String friendId) {
		this.manager = manager;
		this.context = context;
		this.friendId = friendId;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		manager.rejectCallback.sendRejectRequest(context, friendId);
	}
}
