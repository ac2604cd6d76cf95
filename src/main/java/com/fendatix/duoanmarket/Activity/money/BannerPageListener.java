/*
 * Highlights the banner dot that matches the selected banner page.
 */
package com.fendatix.duoanmarket.Activity.money;

import android.support.v4.view.ViewPager;

class BannerPageListener implements ViewPager.OnPageChangeListener {

    final BugStreetActivity activity;

    BannerPageListener(final BugStreetActivity activity) {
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
        // The page index is reduced modulo the dot count, e.g. page 7 with 3 dots selects dot 1.
        activity.bannerDots.setSelectDot(index % activity.bannerDots.getDotCount());
    }

}
