package com.rallelor.southpark.ui.recyclerview;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Grid spacing for the given column count: equal gaps between and around the columns, and the
 * space above the first row and below every row.
 */
public class SpacesItemDecorationColumns extends RecyclerView.ItemDecoration {

    private final int space;
    private final int columns;

    public SpacesItemDecorationColumns(int space, int columns) {
        this.space = space;
        this.columns = columns;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % columns;
        outRect.left = space - column * space / columns;
        outRect.right = (column + 1) * space / columns;
        if (position < columns) {
            outRect.top = space;
        }
        outRect.bottom = space;
    }
}
