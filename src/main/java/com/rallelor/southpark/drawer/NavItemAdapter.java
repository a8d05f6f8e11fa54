/*
 * Recycler adapter for the drawer's text rows that highlights one position at a time. The selected
 * index starts at 0 and is changed only through setItemSelected. Each bind compares the row's
 * position with it, so no per-row state is kept.
 */
package com.rallelor.southpark.drawer;

import android.content.Context;
import android.view.ViewGroup;

import com.ralleria.wla.ui.views.recyclerview.RecyclerViewViewBaseAdapter;
import com.ralleria.wla.ui.views.recyclerview.RecyclerViewWrapper;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class NavItemAdapter extends RecyclerViewViewBaseAdapter<String, NavigationOptionItemRowView> {

    @RootContext
    Context context;

    /**
     * Starts at 0, so the first row is highlighted before any tap.
     */
    private int selectedPosition = 0;

    @Override
    protected NavigationOptionItemRowView onCreateItemView(ViewGroup parent, int viewType) {
        return NavigationOptionItemRowView_.build(context);
    }

    @Override
    public void onBindViewHolder(RecyclerViewWrapper<NavigationOptionItemRowView> holder, int position) {
        final NavigationOptionItemRowView rowView = holder.getView();
        // Selection is decided at bind time from the position alone; the view gets a flag and the
        // row text.
        rowView.bindView(position == selectedPosition, getItem(position));
    }

    /**
     * Notifies adapter on selected item
     * and repaint recyclerview
     *
     * @param position position to be selected
     */
    public void setItemSelected(final int position) {
        selectedPosition = position;
        // A full refresh rebinds every row, so both the old and the new selected rows are
        // repainted.
        notifyDataSetChanged();
    }
}
