/*
 * Shows large promos in a ViewPager with a circle indicator and advances the pages automatically.
 * Construction inflates the layout, reads styling attributes and creates the adapter with the size
 * key and title size. onFinishInflate finds the pager and indicator and links them.
 * bindModelCollection fills the adapter and starts a runnable that moves to the next page every
 * SWIPE_TIME ms and wraps from the last page to the first. applyParentScrollView must be called
 * after inflation, because it installs a touch listener on the pager. That listener decides
 * whether horizontal paging or the surrounding ScrollView gets each drag.
 */
package com.ralleria.wla.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.ralleria.wla.ui.R;
import com.ralleria.wla.ui.adapters.LargePromoPagerAdapter;
import com.ralleria.wla.ui.interfaces.UIComponentsImageLoader;
import com.ralleria.wla.ui.interfaces.UIComponentsPromoClickListener;
import com.ralleria.wla.ui.interfaces.UIComponentsPromoCollection;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.Timer;

public class LargePromoPagerView extends FrameLayout {

    /**
     * Delay in milliseconds before each automatic page advance.
     */
    protected static final long SWIPE_TIME = 5000;

    /**
     * Pixel bias that lets a drag count as horizontal even when it moved up to this much more
     * vertically.
     */
    protected static final int SCROLL_DISTANCE_DIFFERENCE = 200;

    /**
     * 0 leaves the item layout's title size untouched, because item views apply only positive
     * sizes.
     */
    protected static final int DEFAULT_PAGE_TITLE_SIZE = 0;
    protected static final int DEFAULT_INDICATOR_FILL_COLOR = Color.BLACK;
    protected static final int DEFAULT_INDICATOR_PAGE_COLOR = Color.WHITE;
    protected static final int DEFAULT_INDICATOR_RADIUS = 10;


    /**
     * Keeps up to 100 pages on each side alive, so typical promo sets are never torn down and
     * re-bound while paging.
     */
    protected static final int OFFSCREEN_PAGE_LIMIT = 100;


    protected String sizeKey;

    protected int pageTitleSize;
    protected int indicatorFillColor;
    protected int indicatorPageColor;
    protected int indicatorRadius;

    protected HeightWrappingViewPager pager;
    protected CirclePageIndicator indicator;

    /**
     * Created in onFinishInflate and cancelled when the view leaves the window.
     */
    protected Timer swipeThroughTimer;

    protected LargePromoPagerAdapter largePromoPagerAdapter;

    /**
     * Set only through applyParentScrollView; the touch listener dereferences it, which is why
     * that listener is installed there.
     */
    private ScrollView parentScrollView;

    public LargePromoPagerView(Context context) {
        super(context);
        loadCompoundComponent(context, null);
    }

    public LargePromoPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadCompoundComponent(context, attrs);
    }

    public LargePromoPagerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadCompoundComponent(context, attrs);
    }

    protected void loadCompoundComponent(Context context, AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.large_promo_pager_view, this);

        if (attrs != null) {
            readAttributesFromXml(context, attrs);
        }

        // Without attrs, the adapter gets a null sizeKey and a title size of 0.
        largePromoPagerAdapter = new LargePromoPagerAdapter(context, sizeKey, pageTitleSize);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        swipeThroughTimer.cancel();
    }

    private void readAttributesFromXml(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PromoViewStyles);
        try {
            sizeKey = typedArray.getString(R.styleable.PromoViewStyles_sizeKey);

            indicatorFillColor = typedArray.getColor(R.styleable.PromoViewStyles_indicatorFillColor, DEFAULT_INDICATOR_FILL_COLOR);
            indicatorPageColor = typedArray.getColor(R.styleable.PromoViewStyles_indicatorPageColor, DEFAULT_INDICATOR_PAGE_COLOR);
            // getDimensionPixelSize converts the XML dimension to whole pixels; the fallback of 10
            // is already in pixels.
            indicatorRadius = typedArray.getDimensionPixelSize(R.styleable.PromoViewStyles_indicatorRadius, DEFAULT_INDICATOR_RADIUS);

            pageTitleSize = typedArray.getDimensionPixelSize(R.styleable.PromoViewStyles_pageTitleSize, DEFAULT_PAGE_TITLE_SIZE);
        } finally {
            typedArray.recycle();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        initPager();
        // Order matters: the indicator links to the pager, which must already hold the adapter so
        // its page count is known.
        initIndicator();

        swipeThroughTimer = new Timer();
    }

    private void initPager() {
        pager = (HeightWrappingViewPager) findViewById(R.id.PagerView);
        pager.setOffscreenPageLimit(OFFSCREEN_PAGE_LIMIT);
        pager.setAdapter(largePromoPagerAdapter);
    }

    private void initIndicator() {
        indicator = (CirclePageIndicator) findViewById(R.id.IndicatorView);
        indicator.setFillColor(indicatorFillColor);
        indicator.setPageColor(indicatorPageColor);
        indicator.setRadius(indicatorRadius);
        indicator.setViewPager(pager);
    }
    
    /**
     * Always returns false, so the pager still handles every event; the listener only changes
     * which ancestors may intercept the gesture.
     */
    View.OnTouchListener onTouchListener = new OnTouchListener() {
        private int downX;
        private int downY;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    onActionDown(event);
                    break;
                case MotionEvent.ACTION_UP:
                    onActionUp();
                    break;
                case MotionEvent.ACTION_MOVE:
                    onActionMove(event);
                    break;
                default:
                    break;
            }

            return false;
        }

        private void onActionDown(MotionEvent event) {
            downX = (int) event.getRawX();
            downY = (int) event.getRawY();
            // At touch down the pager claims the gesture first, and the scroll view's parent stays
            // free to intercept.
            pager.getParent().requestDisallowInterceptTouchEvent(true);
            parentScrollView.getParent().requestDisallowInterceptTouchEvent(false);
        }

        private void onActionMove(MotionEvent event) {
            final int x = (int) event.getRawX();
            final int y = (int) event.getRawY();
            int dx = Math.abs(x - downX);
            int dy = Math.abs(y - downY);
            // Horizontal wins unless vertical movement exceeds horizontal by more than 200 px; for
            // example, dx = 50 and dy = 220 gives 50 > 20, so paging keeps the gesture. With dx =
            // 10 and dy = 300, the first test fails and the second reverses both flags.
            if (dx > dy - SCROLL_DISTANCE_DIFFERENCE && dx > 0) {
                pager.getParent().requestDisallowInterceptTouchEvent(true);
                parentScrollView.getParent().requestDisallowInterceptTouchEvent(false);
            } else if (dy > dx && dy > 0) {
                pager.getParent().requestDisallowInterceptTouchEvent(false);
                parentScrollView.getParent().requestDisallowInterceptTouchEvent(true);
            }
        }

        private void onActionUp() {
            // Releases both claims when the finger lifts; ACTION_CANCEL falls into default and
            // leaves the flags as they were.
            parentScrollView.getParent().requestDisallowInterceptTouchEvent(false);
            pager.getParent().requestDisallowInterceptTouchEvent(false);
        }
    };

    public void applyParentScrollView(ScrollView scrollView) {
        this.parentScrollView = scrollView;
        // The listener is attached only here, after parentScrollView is set, because its handlers
        // use that field.
        pager.setOnTouchListener(onTouchListener);
    }

    public void bindModelCollection(UIComponentsPromoCollection promoCollection, final UIComponentsImageLoader imageLoader,  final UIComponentsPromoClickListener clickListener) {
        largePromoPagerAdapter.setPromotionals(promoCollection.getPromotionals(), imageLoader, clickListener);
        // Each bind restarts the countdown, so a fresh set of pages gets a full SWIPE_TIME before
        // the first advance.
        startSwipeThroughTimer();
    }

    /**
     * The first advance comes SWIPE_TIME after binding. The runnable then re-posts itself every
     * SWIPE_TIME ms on the indicator's handler. A new bind replaces the pending run, so there is
     * one chain however often the view is bound.
     */
    private void startSwipeThroughTimer() {
        indicator.removeCallbacks(swipeThroughRunnable);
        indicator.postDelayed(swipeThroughRunnable, SWIPE_TIME);
    }

    private final Runnable swipeThroughRunnable = new Runnable() {
        @Override
        public void run() {
            swipeThrough();
            indicator.postDelayed(this, SWIPE_TIME);
        }
    };

    protected void swipeThrough() {
        int lastItem = largePromoPagerAdapter.getCount() - 1;
        // Wraps around; with 4 pages, lastItem is 3, so page 3 goes to 0 and page 1 goes to 2.
        int i = pager.getCurrentItem() == lastItem ? 0 : pager.getCurrentItem() + 1;
        // Going through the indicator moves the linked pager and keeps the dots in step.
        indicator.setCurrentItem(i);
    }

}
