package com.rallelor.southpark.ui.recyclerview;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Horizontal row spacing: every item gets the space on its right, the first one also on its left.
 */
public class SpaceItemDecorationCarousel extends RecyclerView.ItemDecoration {

    private final int space;

    public SpaceItemDecorationCarousel(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.right = space;
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.left = space;
        }
    }
}
