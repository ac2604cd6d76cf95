package com.fendatix.duoanmarket.Activity;

import android.support.v4.view.ViewPager;

public class DAMarketPageChangeListener implements ViewPager.OnPageChangeListener {
    final DAMarketActivity activity;
    private boolean dragging = false;

    public DAMarketPageChangeListener(DAMarketActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // a swipe starts with a drag; the pager is idle again once it has settled
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            dragging = true;
        } else if (state == ViewPager.SCROLL_STATE_IDLE) {
            dragging = false;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    // a page was selected: refresh its panel
    @Override
    public void onPageSelected(int position) {
        if (dragging) {
            activity.swipeToTab(position);
        }
        switch (position) {
            case 0:
                activity.softPanel.show();
                activity.setTopBarVisible(false);
                break;
            case 1:
                activity.taskPanel.show();
                activity.setTopBarVisible(false);
                break;
            case 2:
                if (activity.tabSwitching) {
                    activity.storePanel.show(2);
                } else {
                    activity.storePanel.show(0);
                }
                activity.setTopBarVisible(false);
                break;
            case 3:
                activity.mePanel.show();
                activity.setTopBarVisible(false);
                break;
            case 4:
                activity.managePanel.show();
                activity.setTopBarVisible(false);
            default:
                break;
        }
    }
}
