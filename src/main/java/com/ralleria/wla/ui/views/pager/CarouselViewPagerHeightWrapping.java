/*
 * Passes its height spec through HeightWrappingViewPager.wrapHeight before CarouselViewPager
 * measures. It reuses the static helper because this class extends CarouselViewPager rather than
 * HeightWrappingViewPager.
 */
package com.ralleria.wla.ui.views.pager;

import android.content.Context;
import android.util.AttributeSet;

import com.ralleria.wla.ui.views.HeightWrappingViewPager;

/**
 * Looping pager whose wrap_content height is that of its tallest page.
 */
public class CarouselViewPagerHeightWrapping extends CarouselViewPager {

    public CarouselViewPagerHeightWrapping(Context context) {
        super(context);
    }

    public CarouselViewPagerHeightWrapping(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, HeightWrappingViewPager.wrapHeight(this, widthMeasureSpec, heightMeasureSpec));
    }
}
