/*
 * Footer click handler for the must list that asks MustListLoader for the next page, reaching the
 * home view through the tab listener it was built with.
 */
package com.fendatix.duoanmarket.View;

import android.view.View;

class MustRetryClickListener implements View.OnClickListener {
	final HomeTabPageListener pageListener;
	
	MustRetryClickListener (HomeTabPageListener pageListener) {
		this.pageListener = pageListener;
	}
	
	@Override
	public void onClick(View v) {
		pageListener.home.mustLoader.loadMustList(pageListener.home.context);
	}

}
