/*
 * Keeps the banner's dot indicator in step with the looping banner pager.
 */
package com.fendatix.duoanmarket.View;

class BannerPageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {
	final HomeView home;
	
	BannerPageChangeListener(HomeView tempHome){
		this.home = tempHome;
	}
	
	@Override
	public void onPageSelected(int position) {
		// Wraps the page index into the dot range, e.g. position 7 with 3 dots selects dot 1; a
		// dot count of zero would make the modulo throw ArithmeticException.
		home.dotView.setSelectDot(position % home.dotView.getDotCount());
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

}
