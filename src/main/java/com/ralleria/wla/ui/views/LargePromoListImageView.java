/*
 * An ImageView that sizes itself from the screen width alone, ignoring the sizes its parent
 * offers.
 */
package com.ralleria.wla.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class LargePromoListImageView extends ImageView
{
    public LargePromoListImageView(Context context)
    {
        super(context);
    }

    public LargePromoListImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public LargePromoListImageView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int sw = getContext().getResources().getDisplayMetrics().widthPixels;

        // half of 70% of the screen width, 16:9
        final int w = (int)((int)(sw * 0.7)/2.0);
        // With a 1080 px wide screen, 1080 * 0.7 = 756 is halved to 378 for w, and 378 * 9 / 16 =
        // 212.625 truncates to 212 for h.
        final int h = (int)(w * 9f/16);

        setMeasuredDimension(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
    }
}
