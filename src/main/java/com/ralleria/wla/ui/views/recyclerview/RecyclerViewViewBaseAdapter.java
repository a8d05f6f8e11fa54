/*
 * Base RecyclerView adapter over a list of T, each row being one view of type V wrapped in
 * RecyclerViewWrapper. Subclasses build the view in onCreateItemView and bind it in
 * onBindViewHolder; holder creation is final, so every holder wraps such a view. setList replaces
 * the list from the main thread only.
 */
package com.ralleria.wla.ui.views.recyclerview;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class RecyclerViewViewBaseAdapter<T, V extends View>
        extends RecyclerView.Adapter<RecyclerViewWrapper<V>> {

    protected List<T> items = new ArrayList<>();

    public void setList(List<T> list) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException(RecyclerViewViewBaseAdapter.class.getSimpleName() +
                    " setList must be called from UI thread");
        }

        // Keeps the caller's list itself, not a copy, then reports every item as changed.
        items = list;
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public final RecyclerViewWrapper<V> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerViewWrapper<>(onCreateItemView(parent, viewType));
    }

    @Override
    public abstract void onBindViewHolder(RecyclerViewWrapper<V> viewHolder, int position);

    protected abstract V onCreateItemView(ViewGroup parent, int viewType);
}
