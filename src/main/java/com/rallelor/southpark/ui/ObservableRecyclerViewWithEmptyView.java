package com.rallelor.southpark.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;

/**
 * Observable RecyclerView of a season page's episode grid; its scroll moves the page header.
 */
public class ObservableRecyclerViewWithEmptyView extends ObservableRecyclerView {

    public ObservableRecyclerViewWithEmptyView(Context context) {
        super(context);
    }

    public ObservableRecyclerViewWithEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableRecyclerViewWithEmptyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
