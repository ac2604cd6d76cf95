/*
 * Tracks how far the home grid has scrolled and swaps the top bar background as that distance
 * grows. Each scroll callback records the first visible child's height and top in home.itemInfos,
 * then HomeView.getScrollMyY sums those records into home.scrollY.
 */
package com.fendatix.duoanmarket.View;

import android.view.View;
import android.widget.AbsListView;

import com.fendatix.duoanmarket.R;

class HomeScrollListener implements AbsListView.OnScrollListener {
	final HomeView home;
	
	HomeScrollListener(HomeView tempHome){
		this.home = tempHome;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		home.firstVisiblePosition = firstVisibleItem;
		View firstChild = view.getChildAt(0);
		if (firstChild != null) {
			// The entry for this position is reused when present so it is updated in place; append
			// stores it under the position key either way.
			ScrollItemInfo scrollItemInfo = home.itemInfos
					.get(firstVisibleItem);
			if (scrollItemInfo == null) {
				scrollItemInfo = new ScrollItemInfo(home);
			}
			scrollItemInfo.height = firstChild.getHeight();
			scrollItemInfo.top = firstChild.getTop();
			home.itemInfos.append(firstVisibleItem, scrollItemInfo);
		}
		home.scrollY = home.getScrollMyY();

		// Four bands pick the drawable: up to 240, up to 500, up to 600 and above 800; a value
		// between 600 and 800 leaves the current background as it is.
		if (home.scrollY <= 240f) {
			home.topBar.setBackgroundDrawable(home.getContext().getResources()
					.getDrawable(R.drawable.topone));
		} else if(home.scrollY <= 500f){
			home.topBar.setBackgroundDrawable(home.getContext().getResources()
					.getDrawable(R.drawable.toptwo));
		} else if(home.scrollY <= 600f){
			home.topBar.setBackgroundDrawable(home.getContext().getResources()
					.getDrawable(R.drawable.topthree));
		} else if(home.scrollY > 800f){
			home.topBar.setBackgroundDrawable(home.getContext().getResources()
					.getDrawable(R.drawable.topfour));
		} 
		
		
	}

}
