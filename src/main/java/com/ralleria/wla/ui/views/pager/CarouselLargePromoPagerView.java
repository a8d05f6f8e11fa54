/*
 * Builds a promo carousel. The constructors inflate a layout that holds a pager and a circle
 * indicator, then create the adapter from XML attributes. onFinishInflate wires the pager, adapter
 * and indicator together, and bindModelCollection hands the promos to the adapter and starts a
 * timer. A main-looper Handler runs autoSwipeRunnable every five seconds to advance one page,
 * skips the step while the touch listener reports a manual horizontal swipe, and stops
 * rescheduling once the view is detached. applyParentScrollView installs the touch listener that
 * decides whether the pager or an outer ScrollView gets each gesture.
 */
package com.ralleria.wla.ui.views.pager;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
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

public class CarouselLargePromoPagerView extends FrameLayout {

    /**
     * Delay in milliseconds between automatic page advances, used both for the first post and for
     * every reschedule.
     */
    private static final long SWIPE_TIME_MS = 5000;

    /**
     * Passed to setOffscreenPageLimit so the pager keeps up to 100 pages alive on each side of the
     * current one instead of recreating them while cycling.
     */
    private static final int OFF_SCREEN_PAGE_LIMIT = 100;
    /**
     * Fallback indicator radius in pixels when the XML attribute is absent; a view created without
     * attributes never reads XML, so its indicatorRadius stays zero instead.
     */
    private static final int INDICATOR_DEFAULT_RADIUS = 10;

    /**
     * Static, so every instance posts to the same main-thread queue; removeCallbacks matches a
     * specific runnable, and each instance has its own autoSwipeRunnable, so one view's calls
     * leave other views' timers alone.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    /**
     * Written by the touch listener and read by autoSwipeRunnable; it is true from a horizontal
     * move until the gesture ends, and blocks automatic advances meanwhile.
     */
    private volatile boolean isSwipingManually = false;
    /**
     * Stays true until onFinishInflate or attach, so before then the auto-swipe runnable runs once
     * but does not reschedule itself.
     */
    private boolean isDetached = true;

    protected ScrollView scrollView;
    protected CarouselViewPagerHeightWrapping pager;
    protected LargePromoPagerAdapter largePromoPagerAdapter;
    protected CirclePageIndicator indicator;

    /**
     * Read from XML and passed to the adapter constructor; it stays null when no attributes are
     * supplied.
     */
    protected String sizeKey;
    protected int indicatorFillColor;
    protected int indicatorPageColor;
    protected int indicatorRadius;
    protected int pageTitleSize;

    public CarouselLargePromoPagerView(Context context) {
        super(context);
        loadCompoundComponent(context, null);
    }

    public CarouselLargePromoPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadCompoundComponent(context, attrs);
    }

    public CarouselLargePromoPagerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadCompoundComponent(context, attrs);
    }

    /**
     * Runs from every constructor and inflates into this FrameLayout. Attributes are read before
     * the adapter is built because the adapter receives sizeKey and pageTitleSize at construction
     * and would otherwise get null and 0.
     */
    protected void loadCompoundComponent(final Context context, final AttributeSet attrs) {
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.large_promo_carousel_pager_view, this, true);
        if (attrs != null) {
            readAttributesFromXml(context, attrs);
        }
        largePromoPagerAdapter = new LargePromoPagerAdapter(context, sizeKey, pageTitleSize);
    }

    private void readAttributesFromXml(final Context context, final AttributeSet attrs) {
        // The finally block recycles the TypedArray even if a lookup throws.
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PromoViewStyles);
        try {
            sizeKey = typedArray.getString(R.styleable.PromoViewStyles_sizeKey);
            indicatorFillColor = typedArray.getColor(R.styleable.PromoViewStyles_indicatorFillColor, Color.BLACK);
            indicatorPageColor = typedArray.getColor(R.styleable.PromoViewStyles_indicatorPageColor, Color.WHITE);
            indicatorRadius = typedArray.getDimensionPixelSize(R.styleable.PromoViewStyles_indicatorRadius, INDICATOR_DEFAULT_RADIUS);
            pageTitleSize = typedArray.getDimensionPixelSize(R.styleable.PromoViewStyles_pageTitleSize, 0);
        } finally {
            typedArray.recycle();
        }
    }

    @Override
    protected void onFinishInflate() {
        // Android calls this after inflating the view from XML; the pager and indicator are looked
        // up here, so they stay null until then.
        super.onFinishInflate();
        // Pager first: initIndicator passes the pager to setViewPager, which expects it to already
        // hold its adapter.
        initPager();
        initIndicator();
        isDetached = false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starts again what onDetachedFromWindow stopped.
        isDetached = false;
        // startSwipeTimer removes any pending post before posting, so reattaching does not stack
        // timers.
        startSwipeTimer();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Together with the removal below, this stops the cycle: the pending run is dropped, and
        // if bindModelCollection posts again before reattach, the runnable advances once and does
        // not reschedule.
        isDetached = true;
        MAIN_HANDLER.removeCallbacks(autoSwipeRunnable);
    }

    private void initIndicator() {
        indicator = (CirclePageIndicator) findViewById(R.id.IndicatorView);
        indicator.setFillColor(indicatorFillColor);
        indicator.setPageColor(indicatorPageColor);
        indicator.setRadius(indicatorRadius);
        indicator.setViewPager(pager);
    }

    private void initPager() {
        pager = (CarouselViewPagerHeightWrapping) findViewById(R.id.PagerView);
        pager.setOffscreenPageLimit(OFF_SCREEN_PAGE_LIMIT);
        pager.setAdapter(largePromoPagerAdapter);
    }

    /*
    Applies touch handling that decides whether the pager or the given
    parent ScrollView gets the gesture
     */
    public void applyParentScrollView(final ScrollView scrollView) {
        // Stored before the listener is installed, because every touch callback dereferences
        // scrollView.
        this.scrollView = scrollView;
        pager.setOnTouchListener(onTouchListener);
    }

    public void bindModelCollection(final UIComponentsPromoCollection promoCollection,
                                    final UIComponentsImageLoader imageLoader,
                                    final UIComponentsPromoClickListener promoClickListener) {
        largePromoPagerAdapter.setPromotionals(promoCollection.getPromotionals(), imageLoader, promoClickListener);
        // Each call replaces the pending run on the main looper; the runnable then keeps
        // rescheduling itself while attached.
        startSwipeTimer();
    }

    /**
     * Removing first keeps at most one pending post of this view's runnable, so repeated bind or
     * attach calls don't shorten the interval.
     */
    private void startSwipeTimer() {
        MAIN_HANDLER.removeCallbacks(autoSwipeRunnable);
        MAIN_HANDLER.postDelayed(autoSwipeRunnable, SWIPE_TIME_MS);
    }

    /**
     * On down, the pager's parent is kept from intercepting. On move, the dominant axis decides
     * whether the pager's parent or the ScrollView's parent may intercept, and up or cancel
     * releases both. Returning false lets the pager still handle every event itself.
     */
    private final View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        private int downX;
        private int downY;
        // Zero, so any nonzero travel along the winning axis counts.
        private int dragThreshold = 0;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    onActionDown(event);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    onActionUp();
                    break;
                case MotionEvent.ACTION_MOVE:
                    onActionMove(event);
                    break;
            }
            return false;
        }

        private void onActionDown(final MotionEvent event) {
            // Raw screen coordinates of the press, the origin for the distances measured in
            // onActionMove.
            downX = (int) event.getRawX();
            downY = (int) event.getRawY();
            // Claims the gesture for the pager until a move shows vertical intent.
            pager.getParent().requestDisallowInterceptTouchEvent(true);
            scrollView.getParent().requestDisallowInterceptTouchEvent(false);
        }

        private void onActionUp() {
            scrollView.getParent().requestDisallowInterceptTouchEvent(false);
            pager.getParent().requestDisallowInterceptTouchEvent(false);
            // Ends the manual swipe so the next timer tick may advance again.
            isSwipingManually = false;
        }

        private void onActionMove(final MotionEvent event) {
            int xDistance = Math.abs((int) event.getRawX() - downX);
            int yDistance = Math.abs((int) event.getRawY() - downY);

            final int SCROLL_DISTANCE_DIFFERENCE = 200;
            // Horizontal wins even when vertical travel is up to 199 px larger, and it is checked
            // first. For example, x=50, y=220 gives 50 > 20, so horizontal; x=50, y=260 gives 50 >
            // 60, false, and 260 > 50, so vertical.
            boolean isHorizontalAxis = xDistance > yDistance - SCROLL_DISTANCE_DIFFERENCE && xDistance > dragThreshold;
            boolean isVerticalAxis = yDistance > xDistance && yDistance > dragThreshold;
            if (isHorizontalAxis) {
                pager.getParent().requestDisallowInterceptTouchEvent(true);
                scrollView.getParent().requestDisallowInterceptTouchEvent(false);
                isSwipingManually = true;
            } else if (isVerticalAxis) {
                // Frees the pager's parent and blocks the ScrollView's parent so the ScrollView
                // keeps the vertical scroll; isSwipingManually is left unchanged here.
                pager.getParent().requestDisallowInterceptTouchEvent(false);
                scrollView.getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
    };

    private final Runnable autoSwipeRunnable = new Runnable() {

        @Override
        public void run() {
            if (pager != null && !isSwipingManually) { // perform switching only if user is not swiping
                pager.setCurrentItem(pager.getCurrentItem() + 1);
            }
            if (!isDetached) { // schedule handler to switch again only if instance is still attached
                MAIN_HANDLER.postDelayed(this, SWIPE_TIME_MS);
            }
        }
    };

}
