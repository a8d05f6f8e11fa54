/*
 * Feeds promotionals to a RecyclerView as fixed-width LargePromoListItemView cells.
 * setPromotionals stores the image loader and click listener and passes the list to the base
 * adapter. onCreateItemView builds each cell with the current preferred width, and
 * onBindViewHolder binds the item at a position together with the size key, loader and listener.
 */
package com.ralleria.wla.ui.adapters;

import android.content.Context;
import android.view.ViewGroup;

import com.ralleria.wla.ui.interfaces.UIComponentsImageLoader;
import com.ralleria.wla.ui.interfaces.UIComponentsPromoClickListener;
import com.ralleria.wla.ui.interfaces.UIComponentsPromotional;
import com.ralleria.wla.ui.views.LargePromoListItemView;
import com.ralleria.wla.ui.views.recyclerview.RecyclerViewViewBaseAdapter;
import com.ralleria.wla.ui.views.recyclerview.RecyclerViewWrapper;

import java.util.List;

public class LargePromoListAdapter extends RecyclerViewViewBaseAdapter<UIComponentsPromotional, LargePromoListItemView> {

    protected Context context;


    /**
     * Read only when a cell is constructed, so it must be set before cells are created; cells
     * built earlier keep their old width.
     */
    protected int preferredItemWidth;

    protected String sizeKey;

    protected UIComponentsImageLoader imageLoader;
    protected UIComponentsPromoClickListener clickListener;

    public LargePromoListAdapter(Context context, String sizeKey) {
        this.context = context;
        this.sizeKey = sizeKey;
    }

    public void setPreferredItemWidth(int preferredItemWidth) {
        this.preferredItemWidth = preferredItemWidth;
    }

    public void setPromotionals(List<? extends UIComponentsPromotional> promotionals, UIComponentsImageLoader imageLoader, UIComponentsPromoClickListener clickListener) {
        this.imageLoader = imageLoader;
        this.clickListener = clickListener;
        // The raw List cast drops the wildcard element type so the list can be passed to setList.
        setList((List) promotionals);
    }

    @Override
    public void onBindViewHolder(RecyclerViewWrapper<LargePromoListItemView> recyclerViewHolder, int i) {
        LargePromoListItemView view = recyclerViewHolder.getView();

        view.bindModel(items.get(i), sizeKey, imageLoader, clickListener);
    }

    @Override
    protected LargePromoListItemView onCreateItemView(ViewGroup parent, int viewType) {
        return new LargePromoListItemView(context, preferredItemWidth);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }
}
