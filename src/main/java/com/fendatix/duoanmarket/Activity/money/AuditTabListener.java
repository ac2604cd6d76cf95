/*
 * Keeps the audit screen's tab state in step with its pager: when a page is selected, its index is
 * stored as the activity's current tab and the tab cursor is moved to match.
 */
package com.fendatix.duoanmarket.Activity.money;

import android.support.v4.view.ViewPager;

public class AuditTabListener implements ViewPager.OnPageChangeListener {

    final AuditActivity activity;

    public AuditTabListener(final AuditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int index) {
        // Only indexes 0 to 2 are handled; any other page index leaves currentTab and the cursor
        // unchanged.
        switch (index) {
            case 0:
                activity.currentTab = 0;
                activity.moveCursor();
                break;
            case 1:
                activity.currentTab = 1;
                activity.moveCursor();
                break;
            case 2:
                activity.currentTab = 2;
                activity.moveCursor();
                break;
        }
    }

}
