/*
 * Binds promotionals into SmallPromoItemView cells of a RecyclerView. setPromotionals keeps the
 * image loader and hands the list to the base adapter. Each bind passes the item at that position,
 * the size key and the loader, with no click listener involved.
 */
package com.ralleria.wla.ui.adapters;

import android.content.Context;
import android.view.ViewGroup;

import com.ralleria.wla.ui.interfaces.UIComponentsImageLoader;
import com.ralleria.wla.ui.interfaces.UIComponentsPromotional;
import com.ralleria.wla.ui.views.SmallPromoItemView;
import com.ralleria.wla.ui.views.recyclerview.RecyclerViewViewBaseAdapter;
import com.ralleria.wla.ui.views.recyclerview.RecyclerViewWrapper;

import java.util.List;

public class SmallPromoAdapter extends RecyclerViewViewBaseAdapter<UIComponentsPromotional, SmallPromoItemView> {

    private Context context;

    private String sizeKey;

    private UIComponentsImageLoader imageLoader;

    public SmallPromoAdapter(Context context, String sizeKey) {
        this.context = context;
        this.sizeKey = sizeKey;
    }

    public void setPromotionals(List<? extends UIComponentsPromotional> promotionals, UIComponentsImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        // The raw List cast drops the wildcard element type so the list fits setList.
        setList((List) promotionals);
    }

    @Override
    public void onBindViewHolder(RecyclerViewWrapper<SmallPromoItemView> recyclerViewHolder, int i) {
        SmallPromoItemView view = recyclerViewHolder.getView();

        view.bindModel(items.get(i), sizeKey, imageLoader);

        // The label carries the position, for example "Small Promo Item View 0" for the first
        // cell.
        view.setContentDescription("Small Promo Item View "+i);
    }

    @Override
    protected SmallPromoItemView onCreateItemView(ViewGroup parent, int viewType) {
        return new SmallPromoItemView(context);
    }
}
