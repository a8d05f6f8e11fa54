/*
 * Pager adapter that builds a new white TextView for each page from the teaser at that position,
 * adds it to the container and returns it as the page key.
 */
package com.rallelor.southpark.home;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rallelor.southpark.model.Teaser;
import com.ralleria.wla.ui.interfaces.UIComponentsPromoClickListener;

import java.util.Collections;
import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * Text pages of the promo pager: short name and title of each teaser; a tap on a page reports its
 * teaser to the click listener.
 */
@EBean
public class PromoTextAdapter extends PagerAdapter {

    /**
     * Raw pixels, since setPadding takes pixels; the same value goes on all four sides.
     */
    private static final int TEXT_PADDING_PX = 32;

    @RootContext
    Context context;

    /**
     * Empty until setData, giving a count of 0; setData stores the list itself, so a null list
     * fails in getCount.
     */
    private List<Teaser> teasers = Collections.emptyList();
    private UIComponentsPromoClickListener onItemClickListener;

    public void setData(List<Teaser> teasers) {
        this.teasers = teasers;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(UIComponentsPromoClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getCount() {
        return teasers.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final Teaser teaser = teasers.get(position);
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.BOTTOM | Gravity.START);
        textView.setPadding(TEXT_PADDING_PX, TEXT_PADDING_PX, TEXT_PADDING_PX, TEXT_PADDING_PX);
        textView.setTextColor(Color.WHITE);
        // A radius of 4 with no offset draws a black glow evenly around the glyphs.
        textView.setShadowLayer(4, 0, 0, Color.BLACK);
        // String concatenation prints null for a missing name or title.
        textView.setText(teaser.getShortName() + "\n" + teaser.getTitleText());
        textView.setOnClickListener(v -> {
            // The field is read at tap time, so a listener set after the pages were built still
            // gets the clicks, and with none set a tap does nothing.
            if (onItemClickListener != null) {
                onItemClickListener.onPromotionalClicked(teaser);
            }
        });
        container.addView(textView);
        return textView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Pages are rebuilt after setData.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
