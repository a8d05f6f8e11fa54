/*
 * After the children are drawn, paints one divider below each attached child except the last. Each
 * divider spans the padded width, minus the margin on each side, at the drawable's intrinsic
 * height.
 */
package com.rallelor.southpark.ui.recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.annotation.DimenRes;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws the given drawable under every row but the last, inset at start and end by the given
 * margin.
 */
public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable divider;
    private final int startEndMargin;

    public SimpleDividerItemDecoration(Context context, @DrawableRes int dividerResId, @DimenRes int startEndMarginResId) {
        divider = ContextCompat.getDrawable(context, dividerResId);
        startEndMargin = context.getResources().getDimensionPixelSize(startEndMarginResId);
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft() + startEndMargin;
        int right = parent.getWidth() - parent.getPaddingRight() - startEndMargin;
        // Stops one short of getChildCount(), so the last attached child gets no divider; with
        // zero or one child nothing is drawn.
        for (int i = 0; i < parent.getChildCount() - 1; i++) {
            View child = parent.getChildAt(i);
            // Placed just below the child's bottom margin: a bottom at 200 with margin 8 and a 1
            // px drawable gives bounds 208 to 209.
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
            divider.setBounds(left, top, right, top + divider.getIntrinsicHeight());
            divider.draw(canvas);
        }
    }
}
