/*
 * Moves the owner's tab cursor as the footprint pager scrolls. During a swipe the cursor slides
 * between the two tab positions in proportion to the scroll offset. When the offset is exactly 0
 * the page has settled, so the listener stores the page in currentPage and lets updateCursor snap
 * the cursor and tab selection. Selection and scroll-state events are ignored.
 */
package com.fendatix.duoanmarket.View;

/**
 * 页面改变监听
 *
 */
class FootprintPageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {
    final FootprintView owner;

    FootprintPageChangeListener(FootprintView footprintView) {
        owner = footprintView;
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                  int positionOffsetPixels) {
        if (owner.cursor != null) {
            // This is a linear step between the two stored positions. For example, with start 120,
            // second 480 and offset 0.5, the cursor sits at 120 + 360 × 0.5 = 300.
            if (positionOffset != 0) {
                // 滑动中，光标跟随偏移
                float offsetX = owner.cursorStartX
                        + (owner.cursorSecondX - owner.cursorStartX)
                        * positionOffset;
                owner.cursor.setTranslationX(offsetX);
            } else {
                // Only pages 0 and 1 exist, so any other position is ignored.
                switch (position) {
                    case 0:
                        owner.currentPage = 0;
                        owner.updateCursor();
                        break;
                    case 1:
                        owner.currentPage = 1;
                        owner.updateCursor();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
