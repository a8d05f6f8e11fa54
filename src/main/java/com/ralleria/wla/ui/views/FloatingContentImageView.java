package com.ralleria.wla.ui.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

/* we take image with size more then required and do simple "floating" effect
*  That's it. Extra size of image depends on image scale property and we calculate it based on image size
* */
public class FloatingContentImageView extends ImageView {

    /**
     * Starting and largest scale. The zoom animates between this value and 1.0.
     */
    private static final float IMAGE_SCALE = 1.25f;
    private static final float HORIZONTAL_SPEED = 0.5f; // pixels per 100 ms
    private static final float ZOOM_SPEED = 1f; // pixels per 100 ms
    /**
     * Milliseconds per speed unit, matching the "per 100 ms" speeds.
     */
    private static final int TENTH_OF_SECOND = 100;

    private ValueAnimator horizontalPaddingAnimator;
    private ValueAnimator zoomAnimator;

    private int maxHorizontalPadding;
    /**
     * Moves the content by changing the left padding only. Top, right and bottom padding are kept.
     */
    ValueAnimator.AnimatorUpdateListener horizontalPaddingAnimatorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            Integer value = (Integer) valueAnimator.getAnimatedValue();
            setPadding(value, getPaddingTop(), getPaddingRight(), getPaddingBottom());
            invalidate();
        }
    };
    ValueAnimator.AnimatorUpdateListener zoomAnimatorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            Float value = (Float) valueAnimator.getAnimatedValue();
            setScaleX(value);
            setScaleY(value);
            invalidate();
        }
    };
    /**
     * Animators are built on the first measure with a drawable. A start requested before then is
     * deferred through the next flag.
     */
    private boolean animationsInitialized = false;
    private boolean startAnimationAfterInitialization = false;

    public FloatingContentImageView(Context context) {
        super(context);

        init();
    }

    public FloatingContentImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    private void init() {
        setScaleType(ScaleType.CENTER_CROP);
        setScaleX(IMAGE_SCALE);
        setScaleY(IMAGE_SCALE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Built only once, on the first measure with a drawable, because the durations depend on
        // the measured width and the drawable width. Later size changes keep the first values.
        initAnimationsIfNeeded();

        // startAnimation clears the flag, so a deferred start runs on one measure only.
        if(startAnimationAfterInitialization)
        {
            startAnimation();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Ended before super so the animators stop updating the view once it leaves the window.
        stopAnimation();
        super.onDetachedFromWindow();
    }

    public void startAnimation(){
        if(!animationsInitialized)
        {
            // animation durations depend on measured size, so start once measured
            startAnimationAfterInitialization = true;
        }
        else
        {
            horizontalPaddingAnimator.start();
            zoomAnimator.start();

            startAnimationAfterInitialization = false;
        }
    }

    public void stopAnimation(){
        if (!animationsInitialized) {
            return;
        }
        horizontalPaddingAnimator.end();
        zoomAnimator.end();
    }

    private void initAnimationsIfNeeded() {
        if (!animationsInitialized && getDrawable() != null) {
            calcMaxHorizontalPadding();
            // calcMaxHorizontalPadding must run first, because both durations are derived from its
            // result.
            initZoomAnimation();
            initHorizontalPaddingAnimator();

            animationsInitialized = true;
        }
    }

    private void calcMaxHorizontalPadding() {
        Drawable drawable = getDrawable();
        float bitmapWidth = drawable.getIntrinsicWidth();
        // Half of the drawable's extra width. For example, intrinsic 1600 and measured 1200 give
        // 200. A drawable no wider than the view has no extra width: 0.
        maxHorizontalPadding = Math.max(0, (int) (bitmapWidth - getMeasuredWidth()) / 2);
    }

    private void initHorizontalPaddingAnimator() {
        // Keyframes 0, -max, 0, max, reversed on each repeat, so the content swings out to both
        // sides.
        horizontalPaddingAnimator = ValueAnimator.ofInt(0, -maxHorizontalPadding, 0, maxHorizontalPadding);
        horizontalPaddingAnimator.addUpdateListener(horizontalPaddingAnimatorUpdateListener);
        horizontalPaddingAnimator.setRepeatCount(ValueAnimator.INFINITE);
        horizontalPaddingAnimator.setInterpolator(new LinearInterpolator());
        horizontalPaddingAnimator.setRepeatMode(ValueAnimator.REVERSE);
        // For example, a max of 200 gives 200*100/0.5 = 40000 ms.
        horizontalPaddingAnimator.setDuration((int) (maxHorizontalPadding * TENTH_OF_SECOND / HORIZONTAL_SPEED));
    }

    private void initZoomAnimation() {
        zoomAnimator = ValueAnimator.ofFloat(IMAGE_SCALE, 1.0f);
        zoomAnimator.addUpdateListener(zoomAnimatorUpdateListener);
        zoomAnimator.setRepeatCount(ValueAnimator.INFINITE);
        zoomAnimator.setInterpolator(new LinearInterpolator());
        zoomAnimator.setRepeatMode(ValueAnimator.REVERSE);
        // Uses the same padding, so with a max of 200 this is 20000 ms, half the horizontal
        // period.
        zoomAnimator.setDuration((int) (maxHorizontalPadding * TENTH_OF_SECOND / ZOOM_SPEED));
    }
}
