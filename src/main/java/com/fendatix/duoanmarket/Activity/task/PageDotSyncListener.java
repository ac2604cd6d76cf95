/*
 * Page-change listener for LimitDetailActivity's image banner. Only onPageSelected acts, and the
 * other two callbacks are empty.
 */
package com.fendatix.duoanmarket.Activity.task;

import android.support.v4.view.ViewPager;

/**
 * Keeps the selected dot in step with the banner page.
 */
class PageDotSyncListener implements ViewPager.OnPageChangeListener {
	final LimitDetailActivity activity;

	PageDotSyncListener(LimitDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
							   int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// The modulo wraps the page index onto the dots, e.g. page 7 with 3 dots selects dot 1. A
		// dot count of 0 would throw ArithmeticException.
		activity.dotLayout.setSelectDot(position % activity.dotLayout.getDotCount());
	}
}
