/*
 * Handles the positive button of a friend-request dialog: a click sends an accept request for the
 * stored friend id through the manager's add-friend callback.
 */
package com.fendatix.duoanmarket.util;

import android.content.Context;
import android.content.DialogInterface;

class AcceptClickListener implements DialogInterface.OnClickListener {
	final AppManager manager;
	final Context context;
	final String friendId;

	AcceptClickListener(AppManager manager, Context context,String friendId) {
		this.manager = manager;
		this.context = context;
		this.friendId = friendId;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		manager.addFriendCallback.sendAddFriendRequest(context, friendId);
	}
}
