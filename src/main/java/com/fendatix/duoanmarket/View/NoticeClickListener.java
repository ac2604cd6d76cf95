/*
 * Opens the notice detail screen when the banner is clicked, but only while the banner's current
 * item index is 3; clicks on any other item do nothing.
 */
package com.fendatix.duoanmarket.View;

import android.content.Intent;
import android.view.View;

import com.fendatix.duoanmarket.Activity.NoticeDetailActivity;

class NoticeClickListener implements View.OnClickListener {
	final HomeView home;
	
	NoticeClickListener(HomeView tempHome){
		this.home = tempHome;
	}
	
	@Override
	public void onClick(View v) {
		int idx = home.bannerPager.getCurrentItem();
		if (idx == 3) {
			Intent intent = new Intent(home.context, NoticeDetailActivity.class);
			home.context.startActivity(intent);
		}
	}

}
