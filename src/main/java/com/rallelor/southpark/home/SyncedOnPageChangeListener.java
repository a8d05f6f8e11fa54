/*
 * Keeps a second ViewPager aligned with a leading one. While the leader scrolls, its horizontal
 * offset is copied. When it selects a page, the follower jumps there without animation, with
 * wrap-around cases for the carousel ends.
 */
package com.rallelor.southpark.home;

import android.support.v4.view.ViewPager;

public class SyncedOnPageChangeListener implements ViewPager.OnPageChangeListener {
    private final ViewPager pager;
    private final ViewPager pagerToSync;
    private int scrollState = ViewPager.SCROLL_STATE_IDLE;

    public SyncedOnPageChangeListener(final ViewPager pager, final ViewPager pagerToSync) {
        this.pager = pager;
        this.pagerToSync = pagerToSync;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Copies only while dragging or settling, never while idle.
        if (scrollState != ViewPager.SCROLL_STATE_IDLE) {
            pagerToSync.scrollTo(pager.getScrollX(), pagerToSync.getScrollY());
        }
    }

    @Override
    public void onPageSelected(final int position) {
        int size = pager.getAdapter().getCount();
        boolean scrollFirstToLast = position > size && pager.getCurrentItem() == 0;
        // With 5 items, position 0 while the leader reports 4 moves the follower to 5; a position
        // above 5 while it reports 0 moves it to 4.
        boolean scrollLastToFirst = position == 0 && pager.getCurrentItem() == size - 1;
        if (scrollFirstToLast) {
            pagerToSync.setCurrentItem(size - 1, false);
        } else if (scrollLastToFirst) {
            pagerToSync.setCurrentItem(size, false);
        } else {
            pagerToSync.setCurrentItem(pager.getCurrentItem(), false);
        }
        pagerToSync.scrollTo(pager.getScrollX(), pagerToSync.getScrollY());
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        this.scrollState = state;
    }
}
