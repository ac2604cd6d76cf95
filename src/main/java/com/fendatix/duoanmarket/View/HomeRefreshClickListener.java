/*
 * Click handler for the recommend grid's footer that requests the next recommend page through the
 * home view's shared loader.
 */
package com.fendatix.duoanmarket.View;

import android.view.View;

class HomeRefreshClickListener implements View.OnClickListener {
	final HomeView home;
	
	HomeRefreshClickListener(HomeView tempHome){
		this.home = tempHome;
	}
	
	@Override
	public void onClick(View v) {
		home.recommendLoader.loadRecommendList(home.context);
	}

}
