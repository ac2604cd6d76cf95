package com.fendatix.duoanmarket.View;

import com.fendatix.duoanmarket.adapter.ProductAdapter;

public class HomeTabPageListener implements android.support.v4.view.dd {
	final HomeView home;
	
	public HomeTabPageListener(HomeView tempHome){
		this.home = tempHome;
	}
	
	
	@Override
	public void a(int arg0) {
		switch (arg0) {
		case 0:
			home.currentTab = 0;
			home.updateIndicator();
			break;
		case 2:
			home.currentTab = 2;
			home.updateIndicator();
			if (home.mustAdapter == null) {
				home.mustAdapter = new ProductAdapter(home.context, home.mustData);
				home.mustAdapter.setItemClickListener(new MustRetryClickListener(
				this));
				home.mustLoader.loadMustList(home.context);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void b(int arg0) {
	}

	@Override
	public void a(int arg0, float arg1, int arg2) {
	}

}
