/*
 * Supplies one LargePromoPagerItemView page per promotional to a ViewPager. setPromotionals
 * replaces the list, loader and listener, then calls notifyDataSetChanged so the pager reads the
 * new count. instantiateItem builds each page view fresh, adds it to the container and returns the
 * view itself as the page key. isViewFromObject checks that key by identity, and destroyItem
 * removes it.
 */
package com.ralleria.wla.ui.adapters;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.ralleria.wla.ui.interfaces.UIComponentsImageLoader;
import com.ralleria.wla.ui.interfaces.UIComponentsPromoClickListener;
import com.ralleria.wla.ui.interfaces.UIComponentsPromotional;
import com.ralleria.wla.ui.views.LargePromoPagerItemView;

import java.util.List;

public class LargePromoPagerAdapter extends PagerAdapter {


    protected Context context;

    protected int pageTitleSize;

    protected List<? extends UIComponentsPromotional> promotionals;

    protected String sizeKey;

    protected UIComponentsImageLoader imageLoader;
    protected UIComponentsPromoClickListener clickListener;

    public LargePromoPagerAdapter(Context context, String sizeKey, int pageTitleSize) {
        this.context = context;
        this.sizeKey = sizeKey;
        this.pageTitleSize = pageTitleSize;
    }

    public void setPromotionals(List<? extends UIComponentsPromotional> promotionals, UIComponentsImageLoader imageLoader, UIComponentsPromoClickListener clickListener) {
        this.promotionals = promotionals;
        this.imageLoader = imageLoader;
        this.clickListener = clickListener;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list, as before setPromotionals is first called, yields zero pages.
        return promotionals == null ? 0 : promotionals.size();
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {
        LargePromoPagerItemView view = new LargePromoPagerItemView(context);

        view.bindModel(promotionals.get(position), sizeKey, pageTitleSize, imageLoader, clickListener);
        // Position 2, for example, gets the description "LargePromoPagerItemView 2".
        view.setContentDescription("LargePromoPagerItemView "+position);
        collection.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Parcelable saveState() {
        // Returning null means the adapter keeps no state of its own to restore.
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // An empty list gives an empty title; otherwise the title is the title text of the
        // promotional at that position.
        return promotionals.isEmpty() ? "" : promotionals.get(position).getTitleText();
    }

}
