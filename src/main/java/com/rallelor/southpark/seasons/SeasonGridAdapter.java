/*
 * Adapter feeding episodes into a grid of row views, one per episode. It builds each row
 * ready-inflated, binds it to the episode at its position, and sorts any list it is handed.
 */
package com.rallelor.southpark.seasons;

import android.content.Context;
import android.view.ViewGroup;

import com.rallelor.southpark.model.Episode;
import com.ralleria.wla.ui.views.recyclerview.RecyclerViewViewBaseAdapter;
import com.ralleria.wla.ui.views.recyclerview.RecyclerViewWrapper;

import java.util.Collections;
import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean(scope = EBean.Scope.Default)
public class SeasonGridAdapter extends RecyclerViewViewBaseAdapter<Episode, SeasonListRowView> {

    @RootContext
    Context context;

    public SeasonGridAdapter() {
        super();
    }

    @Override
    protected SeasonListRowView onCreateItemView(ViewGroup viewGroup, int viewType) {
        // The built view is already inflated and has its child views wired, so the bind that
        // follows can use them straight away.
        return SeasonListRowView_.build(context);
    }

    @Override
    public void onBindViewHolder(RecyclerViewWrapper<SeasonListRowView> wrapper, int position) {
        wrapper.getView().bindView(items.get(position));
    }

    @Override
    public void setList(List<Episode> list) {
        super.setList(list);
        // Sorts the caller's list in place by the natural order of Episode, after handing it to
        // the base class.
        Collections.sort(list);
    }
}
