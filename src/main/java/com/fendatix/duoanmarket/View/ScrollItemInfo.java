/*
 * Holds one list item's measured height and top offset, both starting at zero, for summing the
 * scroll distance.
 */
package com.fendatix.duoanmarket.View;

class ScrollItemInfo {
	final HomeView home;
	
	ScrollItemInfo(HomeView tempHome){
		this.home = tempHome;
		height = 0;
		top = 0;
	}
	

	// 用来存储ListView中每个Item的位置和高度
	int height;
	int top;


	
}
