package com.fendatix.duoanmarket.View;

import android.view.View;

/**
 * Item clicks on the rank adapter request the current rank page again.
 */
class RankRetryClickListener implements View.OnClickListener {
	final HomeTabPageListener pageListener;
	
	RankRetryClickListener (HomeTabPageListener pageListener) {
		this.pageListener = pageListener;
	}
	
	@Override
	public void onClick(View v) {
		pageListener.home.rankLoader.loadRankList(pageListener.home.context);
	}

}
