/*
 * Adds nothing to RecyclerView: each of the three constructors forwards its arguments to the
 * matching superclass constructor, so the class can be declared in layouts with or without a style
 * attribute.
 */
package com.ralleria.wla.ui.views.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * RecyclerView used by the promo rows and the drawer list.
 */
public class RecyclerViewWithEmptyView extends RecyclerView {

    public RecyclerViewWithEmptyView(Context context) {
        super(context);
    }

    public RecyclerViewWithEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerViewWithEmptyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
