package com.fendatix.duoanmarket.View;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The main screen's pager. The tab buttons move it with setCurrentPage; a swipe moves it too,
 * and DAMarketPageChangeListener then selects that page's button.
 */
public class CustomViewPager extends ViewPager {

	public CustomViewPager(Context context) {
		super(context);
	}

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCurrentPage(int page, boolean smoothScroll) {
		setCurrentItem(page, smoothScroll);
	}
}
