/*
 * Promo item view that inflates the episode row layout and sets its width to a fixed fraction of
 * the screen width.
 */
package com.rallelor.southpark.home;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallelor.southpark.R;
import com.ralleria.wla.ui.utils.UIUtils;
import com.ralleria.wla.ui.views.SmallPromoItemView;

public class TeaserItemView extends SmallPromoItemView {
    /**
     * Reused on every measure pass to read the width fraction.
     */
    private final TypedValue outValue = new TypedValue();


    public TeaserItemView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // teaser_width is read as a float fraction; with 0.4 on a 1080 px wide screen the width is
        // exactly 432 px. The context must be an Activity for the screen lookup.
        getResources().getValue(R.dimen.teaser_width, outValue, true);
        float percentOfScreenWidth = outValue.getFloat();
        int width = UIUtils.getScreenWidth((Activity) getContext());
        // Height comes from the previous measure pass (0 on the first) and is passed as
        // UNSPECIFIED, leaving it unconstrained.
        int height = getMeasuredHeight();
        super.onMeasure(MeasureSpec.makeMeasureSpec((int) (width * percentOfScreenWidth), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.UNSPECIFIED));
    }

    @Override
    protected void loadCompoundComponent(Context context) {
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.episode_season_list_row, this);

        // Fills the superclass's image, short name and title fields from the inflated row.
        imageView  = (ImageView) findViewById(R.id.cover);
        shortNameView  = (TextView) findViewById(R.id.episodeNumber);
        titleView = (TextView) findViewById(R.id.title);
    }
}
