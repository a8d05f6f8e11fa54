/*
 * Measures each attached page at its natural height and passes the largest as an exact height spec
 * to ViewPager's own measuring. The static wrapHeight holds that rule so other pager classes can
 * reuse it.
 */
package com.ralleria.wla.ui.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager whose wrap_content height is that of its tallest page.
 */
public class HeightWrappingViewPager extends ViewPager {

    public HeightWrappingViewPager(Context context) {
        super(context);
    }

    public HeightWrappingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, wrapHeight(this, widthMeasureSpec, heightMeasureSpec));
    }

    /**
     * An EXACTLY height is kept; otherwise the tallest child's height becomes the exact height.
     */
    public static int wrapHeight(ViewPager pager, int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            return heightMeasureSpec;
        }
        int height = 0;
        for (int i = 0; i < pager.getChildCount(); i++) {
            // An UNSPECIFIED height lets each page report its full height: pages of 120 and 200 px
            // give an exact 200, and with no pages the result is an exact 0.
            pager.getChildAt(i).measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height = Math.max(height, pager.getChildAt(i).getMeasuredHeight());
        }
        return MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
    }
}
