/*
 * Tracks page selection in a StoreView's pager. Pages 0 and 2 store the page index in the owner
 * and move its cursor there, while page 1 opens BugStreetActivity.
 */
package com.fendatix.duoanmarket.View;

import android.content.Intent;

import com.fendatix.duoanmarket.Activity.money.BugStreetActivity;

//标签页切换监听，第二页打开BugStreetActivity
public class BugStreetTabListener implements android.support.v4.view.ViewPager.OnPageChangeListener {
    final StoreView owner;
    public BugStreetTabListener(StoreView storeView) {
        owner = storeView;
    }

    @Override
    public void onPageSelected(int position) {
        switch (position){
            case 0:
                owner.currentPage = 0;
                owner.moveCursor(owner.currentPage);
                break;

            // Page 1 starts BugStreetActivity from the owner's context and records currentPage as
            // 1, but never calls moveCursor. Positions other than 0, 1 and 2 change nothing.
            case 1:
                Intent intent1 = new Intent(owner.context, BugStreetActivity.class);
                owner.context.startActivity(intent1);
                owner.currentPage = 1;
                break;

            case 2:
                owner.currentPage = 2;
                owner.moveCursor(owner.currentPage);
                break;

        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
