package com.ralleria.wla.ui.views.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * View holder around one item view of type V.
 */
public class RecyclerViewWrapper<V extends View> extends RecyclerView.ViewHolder {

    private V view;

    public RecyclerViewWrapper(V view) {
        super(view);
        this.view = view;
    }

    public V getView() {
        return view;
    }
}
