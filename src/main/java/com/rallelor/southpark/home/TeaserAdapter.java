/*
 * Small-promo adapter whose item views are teaser views sized by screen width.
 */
package com.rallelor.southpark.home;

import android.content.Context;
import android.view.ViewGroup;

import com.ralleria.wla.ui.adapters.SmallPromoAdapter;
import com.ralleria.wla.ui.views.SmallPromoItemView;

public class TeaserAdapter extends SmallPromoAdapter {
    private final Context context;

    public TeaserAdapter(Context context, String sizeKey) {
        super(context, sizeKey);
        this.context = context;
    }

    @Override
    protected SmallPromoItemView onCreateItemView(ViewGroup parent, int viewType) {
        return new TeaserItemView(context);
    }
}
