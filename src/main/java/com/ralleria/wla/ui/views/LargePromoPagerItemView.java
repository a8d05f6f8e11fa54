/*
 * Renders one page of the large promo pager: an image, a title and a count line, with the whole
 * page acting as a click target. The constructor inflates the layout, caches the three child views
 * and registers the view as its own click listener. bindModel stores the promotional and listener,
 * loads the image through the supplied loader, optionally overrides the title size and shows or
 * hides each text. A click then reports the stored promotional to the stored listener.
 */
package com.ralleria.wla.ui.views;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralleria.wla.ui.R;
import com.ralleria.wla.ui.interfaces.UIComponentsImageLoader;
import com.ralleria.wla.ui.interfaces.UIComponentsPromoClickListener;
import com.ralleria.wla.ui.interfaces.UIComponentsPromotional;

public class LargePromoPagerItemView extends FrameLayout implements View.OnClickListener {

    protected ImageView promoImage;

    protected TextView countView;
    protected TextView titleView;

    protected UIComponentsPromotional promotional;
    protected UIComponentsPromoClickListener clickListener;

    public LargePromoPagerItemView(Context context) {
        super(context);
        loadCompoundComponent(context);
    }

    private void loadCompoundComponent(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.large_promo_pager_item_view, this);

        promoImage = (ImageView) findViewById(R.id.PromoImageView);

        countView = (TextView) findViewById(R.id.CountView);
        titleView = (TextView) findViewById(R.id.TitleView);

        // The listener is on the root, so a tap anywhere on the page counts as a click.
        setOnClickListener(this);
    }

    public void bindModel(UIComponentsPromotional promotional, String size_key, int pageTitleSize, UIComponentsImageLoader imageLoader,  UIComponentsPromoClickListener clickListener) {
        this.promotional = promotional;
        this.clickListener = clickListener;

        String imgUrl = promotional.getImageURL(size_key);
        imageLoader.displayImage(imgUrl, promoImage);

        // A size of 0 or less keeps the layout's own title size; positive values are taken as raw
        // pixels.
        if (pageTitleSize > 0) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, pageTitleSize);
        }

        String title_text = promotional.getTitleText();
        if (title_text != null) {
            titleView.setText(title_text);
            titleView.setVisibility(VISIBLE);
        } else {
            titleView.setText("");
            // INVISIBLE rather than GONE keeps the row's space, so pages without a title stay the
            // same height.
            titleView.setVisibility(INVISIBLE);
        }

        // The count view displays the promotional's short name.
        String description_text = promotional.getShortName();
        if (description_text != null) {
            countView.setText(description_text);
            countView.setVisibility(VISIBLE);
        } else {
            countView.setText("");
            countView.setVisibility(INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks before bindModel, or after binding a null listener, do nothing.
        if (clickListener != null) {
            clickListener.onPromotionalClicked(promotional);
        }
    }

}
