/*
 * Footer tap for pending audits: asks AuditActivity's tabOneLoader to load more with the stored
 * context.
 */
package com.fendatix.duoanmarket.Activity.money;

import android.content.Context;
import android.view.View;

class PendingAuditFooterClickListener implements View.OnClickListener {

	final AuditActivity activity;
	final Context context;

	PendingAuditFooterClickListener(AuditActivity activity,
                        Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		activity.tabOneLoader.load(context);
	}

}
