/*
 * Passes a footer click on to the adapter's footerClickListener, but only when that listener is
 * set and the footer status is neither 0 nor 2.
 */
package com.fendatix.duoanmarket.adapter;

import android.view.View;

class TaskFooterClickListener implements View.OnClickListener {
	final TaskAdapter adapter;

	TaskFooterClickListener(TaskAdapter adapter) {
		this.adapter = adapter;

	}

	@Override
	public void onClick(View v) {
		if (adapter.footerClickListener != null
				&& adapter.footer.getStatus() != 0) {
			if (adapter.footer.getStatus() != 2) {
				adapter.footerClickListener.onClick(v);
			}
		}
	}
}
