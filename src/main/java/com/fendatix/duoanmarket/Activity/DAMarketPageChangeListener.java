/*
 * Reacts to DAMarketActivity's ViewPager page changes by showing the panel for the selected page
 * and hiding the top bar. Scroll callbacks are ignored.
 */
package com.fendatix.duoanmarket.Activity;

import android.support.v4.view.ViewPager;

public class DAMarketPageChangeListener implements ViewPager.OnPageChangeListener {
    final DAMarketActivity activity;

    public DAMarketPageChangeListener(DAMarketActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    // a page was selected: refresh its panel
    @Override
    public void onPageSelected(int position) {
        // Positions 0 to 4 map to the soft, task, store, me and manage panels, and any other
        // position does nothing.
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
                // activity.tabSwitching picks the argument given to storePanel.show: 2 while it is
                // set, 0 otherwise.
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
