/*
 * Keeps GuideActivity's current page and indicator in step with the ViewPager. When a page is
 * selected, indexes 0, 1 and 2 are copied to activity.currentPage and the indicator is redrawn;
 * any other index leaves both unchanged.
 */
package com.fendatix.duoanmarket.Activity;

import android.support.v4.view.ViewPager;

public class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
    final GuideActivity activity;

    public GuidePageChangeListener(GuideActivity activity) {
        this.activity = activity;
    }
   @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int currentItem) {
        // Only three pages are handled; a fourth page would leave the indicator on the previous
        // page.
        switch (currentItem) {
            case 0:
                activity.currentPage = 0;
                activity.updateIndicator(activity.currentPage);
                break;

            case 1:
                activity.currentPage = 1;
                activity.updateIndicator(activity.currentPage);
                break;

            case 2:
                activity.currentPage = 2;
                activity.updateIndicator(activity.currentPage);
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }
}
