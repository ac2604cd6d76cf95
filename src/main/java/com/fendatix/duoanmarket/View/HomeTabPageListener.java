/*
 * Reacts to swipes between the three home tabs: it records the tab in home.currentTab, moves the
 * indicator, and on the first visit to the rank or must tab builds that tab's adapter and loads
 * its first page.
 */
package com.fendatix.duoanmarket.View;

import com.fendatix.duoanmarket.adapter.ProductAdapter;

public class HomeTabPageListener implements android.support.v4.view.ViewPager.OnPageChangeListener {
	final HomeView home;
	
	public HomeTabPageListener(HomeView tempHome){
		this.home = tempHome;
	}
	
	
	@Override
	public void onPageSelected(int position) {
		switch (position) {
		case 0:
			home.currentTab = 0;
			home.updateIndicator();
			break;
		case 1:
			home.currentTab = 1;
			home.updateIndicator();
			// The adapter is created before the loader runs because loadRankList reads the
			// adapter's footer status; a non-null adapter means the tab was set up already, so
			// later visits do not reload it.
			if (home.rankAdapter == null) {
				home.rankAdapter = new ProductAdapter(home.context, home.rankData);
				home.rankAdapter.setFooterClickListener(new RankRetryClickListener(
				this));
				home.rankList.setAdapter(home.rankAdapter);
				home.rankLoader.loadRankList(home.context);
			}
			break;
		case 2:
			home.currentTab = 2;
			home.updateIndicator();
			if (home.mustAdapter == null) {
				home.mustAdapter = new ProductAdapter(home.context, home.mustData);
				home.mustAdapter.setFooterClickListener(new MustRetryClickListener(
				this));
				home.mustList.setAdapter(home.mustAdapter);
				home.mustLoader.loadMustList(home.context);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

}
