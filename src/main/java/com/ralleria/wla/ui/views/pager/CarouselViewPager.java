/*
 * Wraps a PagerAdapter in a LoopPagerAdapter so paging loops, while the public API works in real
 * positions. getAdapter returns the wrapped adapter, getCurrentItem and setCurrentItem convert
 * through the loop adapter, and a caller's page-change listener is stored rather than registered.
 * An internal listener, registered on attach and removed on detach, translates inner positions to
 * real ones before forwarding them. When the pager settles on the first or last inner position, it
 * jumps without animation to the matching real page, optionally after a delay.
 */
package com.ralleria.wla.ui.views.pager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.ralleria.wla.ui.adapters.LoopPagerAdapter;

public class CarouselViewPager extends ViewPager {

    /**
     * Drag offset past which scrolling from the last real page is reported to the outer listener
     * as sitting on page 0.
     */
    private static final float MAX_POSITION_OFFSET = 0.5f;
    private static final boolean DEFAULT_BOUNDARY_CACHING = false;

    /**
     * Extra milliseconds added to boundViewSwitchDelay when scheduling the delayed boundary jump;
     * for example, 300 becomes 320.
     */
    private static final long SAFETY_OFFSET = 20;

    /**
     * Maps an inner position to a real index, treating inner 0 as the last real page. With count
     * 3, 0 gives 2, 1 gives 0, and 4 gives 3 % 3 = 0.
     */
    public static int toRealPosition(int position, int count) {
        position = position - 1;
        if (position < 0) {
            position += count;
        } else {
            position = position % count;
        }
        return position;
    }

    private ViewPager.OnPageChangeListener outerPageChangeListener;
    protected LoopPagerAdapter loopPagerAdapter;
    private boolean boundaryCaching = DEFAULT_BOUNDARY_CACHING;
    private long boundViewSwitchDelay = 0;
    /**
     * Built during field initialization, before any constructor body runs; it reads
     * loopPagerAdapter at call time, so it sees adapters set later.
     */
    private ViewPager.OnPageChangeListener onPageChangeListener = getOnPageChangeListener();

    public CarouselViewPager(Context context) {
        super(context);
    }

    public CarouselViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Uses super because this class's setOnPageChangeListener only stores the caller's
        // listener; the internal listener is therefore active only while attached.
        super.setOnPageChangeListener(onPageChangeListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.setOnPageChangeListener(null);
        super.onDetachedFromWindow();
    }

    @Override
    public PagerAdapter getAdapter() {
        return loopPagerAdapter != null ? loopPagerAdapter.getRealAdapter() : null;
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        // Each call builds a new wrapper that carries the current boundary caching flag, then
        // selects real item 0 without animation through the inner-position mapping.
        loopPagerAdapter = new LoopPagerAdapter(adapter);
        loopPagerAdapter.setBoundaryCaching(boundaryCaching);
        super.setAdapter(loopPagerAdapter);
        setCurrentItem(0, false);
    }

    @Override
    public int getCurrentItem() {
        return loopPagerAdapter != null ? loopPagerAdapter.toRealPosition(super.getCurrentItem()) : 0;
    }

    @Override
    public void setCurrentItem(int item) {
        // Skips the call when already on that real item; the two-argument overload has no such
        // check.
        if (getCurrentItem() != item) {
            setCurrentItem(item, true);
        }
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        // Converts the real index to the loop adapter's inner index; setAdapter must already have
        // run, since loopPagerAdapter is dereferenced here.
        item = loopPagerAdapter.toInnerPosition(item);
        super.setCurrentItem(item, smoothScroll);
    }

    /**
     * Passes the boundary caching flag to the loop adapter, now and for adapters set later.
     */
    public void setBoundaryCaching(boolean flag) {
        boundaryCaching = flag;
        if (loopPagerAdapter != null) {
            loopPagerAdapter.setBoundaryCaching(flag);
        }
    }

    public void setBoundViewSwitchDelay(long milliseconds) {
        this.boundViewSwitchDelay = milliseconds;
    }

    private ViewPager.OnPageChangeListener getOnPageChangeListener() {
        return new ViewPager.OnPageChangeListener() {

            private float previousOffset = -1;
            // Starts at -1 so the first selection always differs and is forwarded.
            private float previousPosition = -1;

            @Override
            public void onPageSelected(int position) {
                int realPosition = loopPagerAdapter.toRealPosition(position);
                // Consecutive selections that map to the same real page reach the outer listener
                // only once.
                if (previousPosition != realPosition) {
                    previousPosition = realPosition;
                    if (outerPageChangeListener != null) {
                        outerPageChangeListener.onPageSelected(realPosition);
                    }
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                int realPosition = getRealPositionAndSetCurrentItem(position, positionOffset);

                // Stored after the boundary check so that the next callback compares against this
                // offset.
                previousOffset = positionOffset;
                callOuterPageChangeListenerOnPageScrolled(realPosition, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (loopPagerAdapter != null) {
                    int position = CarouselViewPager.super.getCurrentItem();
                    final int realPosition = loopPagerAdapter.toRealPosition(position);
                    // On settling at the first or last inner position, the real position is
                    // captured now and reselected without animation, immediately or after the
                    // delay plus the safety offset.
                    if (state == ViewPager.SCROLL_STATE_IDLE && (position == 0 || position == loopPagerAdapter.getCount() - 1)) {
                        if (boundViewSwitchDelay == 0) {
                            setCurrentItem(realPosition, false);
                        } else {
                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    setCurrentItem(realPosition, false);
                                }
                            }, boundViewSwitchDelay + SAFETY_OFFSET);
                        }
                    }
                }

                if (outerPageChangeListener != null) {
                    outerPageChangeListener.onPageScrollStateChanged(state);
                }
            }

            private int getRealPositionAndSetCurrentItem(final int position, final float positionOffset) {
                int realPosition = position;
                if (loopPagerAdapter != null) {
                    realPosition = loopPagerAdapter.toRealPosition(position);
                    // Jumps here only after two consecutive callbacks with zero offset on a
                    // boundary position, meaning the pager has come to rest there.
                    if (positionOffset == 0 && previousOffset == 0 && (position == 0 || position == loopPagerAdapter.getCount() - 1)) {
                        setCurrentItem(realPosition, false);
                    }
                }
                return realPosition;
            }

            private void callOuterPageChangeListenerOnPageScrolled(final int realPosition, final float positionOffset, final int positionOffsetPixels) {
                if (outerPageChangeListener != null) {
                    // For the last real page the pixel offset is zeroed: past halfway the outer
                    // listener hears page 0, otherwise the last page. For example, with 4 real
                    // pages an offset of 0.7 reports page 0.
                    if (realPosition != loopPagerAdapter.getRealCount() - 1) {
                        outerPageChangeListener.onPageScrolled(realPosition, positionOffset, positionOffsetPixels);
                    } else {
                        if (positionOffset > MAX_POSITION_OFFSET) {
                            outerPageChangeListener.onPageScrolled(0, 0, 0);
                        } else {
                            outerPageChangeListener.onPageScrolled(realPosition, 0, 0);
                        }
                    }
                }
            }
        };
    }

    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        // Only stores the listener; the internal listener forwards real positions to it, and it
        // keeps receiving events across detach and reattach.
        outerPageChangeListener = listener;
    }

}
