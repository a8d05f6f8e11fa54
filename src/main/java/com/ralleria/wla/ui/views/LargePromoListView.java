/*
 * Shows a horizontally scrolling list of large promo cards inside a RecyclerView. Construction
 * inflates the layout, reads the size key and carousel flag from XML attributes, and builds the
 * adapter with an item width derived from the screen. onFinishInflate then wires the list to a
 * layout manager and that adapter. The attributes must be read before the adapter is built,
 * because the adapter receives sizeKey. They must also be read before onFinishInflate, because
 * enableCarousel decides which layout manager is used. bindModelCollection only passes
 * promotionals, image loader and click listener through to the adapter.
 */
package com.ralleria.wla.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.ralleria.wla.ui.R;
import com.ralleria.wla.ui.adapters.LargePromoListAdapter;
import com.ralleria.wla.ui.interfaces.UIComponentsImageLoader;
import com.ralleria.wla.ui.interfaces.UIComponentsPromoClickListener;
import com.ralleria.wla.ui.interfaces.UIComponentsPromoCollection;
import com.ralleria.wla.ui.views.recyclerview.CarouselLinearLayoutManager;
import com.ralleria.wla.ui.views.recyclerview.RecyclerViewWithEmptyView;

public class LargePromoListView extends FrameLayout {

    protected RecyclerViewWithEmptyView list;
    protected LargePromoListAdapter largePromoListAdapter;

    protected String sizeKey;
    
    /**
     * Stays false unless the enableCarousel XML attribute is present and true.
     */
    private boolean enableCarousel = false;

    public LargePromoListView(Context context) {
        super(context);
        loadCompoundComponent(context, null);
    }

    public LargePromoListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadCompoundComponent(context, attrs);
    }

    public LargePromoListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadCompoundComponent(context, attrs);
    }

    protected void loadCompoundComponent(Context context, AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.large_promo_list_view, this);

        // A view built from code has no attrs, so sizeKey stays null and the adapter is created
        // with null.
        if (attrs != null) {
            readAttributesFromXml(context, attrs);
        }

        largePromoListAdapter = new LargePromoListAdapter(context, sizeKey);
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // Each item is 35% of the screen width; for example, 1080 px gives 1080 * 0.7 = 756,
        // halved to 378 px.
        int preferredItemWidth = (int) (screenWidth * 0.7 / 2);
        largePromoListAdapter.setPreferredItemWidth(preferredItemWidth);
    }

    private void readAttributesFromXml(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PromoViewStyles);
        try {
            // getString returns null when the attribute is absent.
            sizeKey = typedArray.getString(R.styleable.PromoViewStyles_sizeKey);
            enableCarousel = typedArray.getBoolean(R.styleable.PromoViewStyles_enableCarousel, false);
        } finally {
            typedArray.recycle();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        list = (RecyclerViewWithEmptyView) findViewById(R.id.list);
        // Both choices scroll horizontally without reversing; the carousel flag only swaps in
        // CarouselLinearLayoutManager.
        list.setLayoutManager(enableCarousel ? new CarouselLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false): new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(largePromoListAdapter);
    }

    public void bindModelCollection(UIComponentsPromoCollection promoCollection, UIComponentsImageLoader imageLoader,  UIComponentsPromoClickListener clickListener) {
        // The adapter already sits on the list from onFinishInflate, so binding only replaces its
        // data.
        largePromoListAdapter.setPromotionals(promoCollection.getPromotionals(), imageLoader, clickListener);
    }
}
