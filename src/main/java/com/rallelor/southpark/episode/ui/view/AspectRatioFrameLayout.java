/*
 * Measures the frame from its width alone and hands both sizes to FrameLayout as exact.
 */
package com.rallelor.southpark.episode.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Frame for the video: its height follows its width at 16:9, but never exceeds the height it is
 * given.
 */
public class AspectRatioFrameLayout extends FrameLayout {

    private static final float ASPECT_RATIO = 16f / 9f;

    public AspectRatioFrameLayout(Context context) {
        super(context);
    }

    public AspectRatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // For a width of 1080 px this gives 607, because the int cast drops the fraction.
        int height = (int) (width / ASPECT_RATIO);
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            // With a limit of 500 the height becomes 500 while the width stays 1080, so the 16:9
            // shape gives way; an UNSPECIFIED limit carries no usable size.
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
