package com.fendatix.duoanmarket.Activity.task;

import android.support.v4.view.dd;

/**
 * Keeps the selected dot in step with the banner page.
 */
class PageDotSyncListener implements dd {
	final LimitDetailActivity activity;

	PageDotSyncListener(LimitDetailActivity taskDetail2) {
		activity = taskDetail2;
	}

	@Override
	public void b(int state) {
	}

	@Override
	public void a(int position, float positionOffset,
							   int positionOffsetPixels) {
	}

	@Override
	public void a(int position) {
		activity.dotLayout.setSelectDot(position % activity.dotLayout.getDotCount());
	}
}
