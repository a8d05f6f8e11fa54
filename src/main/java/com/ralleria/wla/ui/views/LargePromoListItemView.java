/*
 * A clickable promo card that inflates its image, count and title views from a layout and sizes
 * itself to a 16:9 box whose width is fixed at construction. bindModel loads the image through the
 * supplied loader, fills or hides the two text views, and keeps the promotional and listener.
 * onClick later uses those to report the click.
 */
package com.ralleria.wla.ui.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralleria.wla.ui.R;
import com.ralleria.wla.ui.interfaces.UIComponentsImageLoader;
import com.ralleria.wla.ui.interfaces.UIComponentsPromoClickListener;
import com.ralleria.wla.ui.interfaces.UIComponentsPromotional;

public class LargePromoListItemView extends LinearLayout implements View.OnClickListener
{
    protected TextView countView, titleView;

    protected ImageView promoImage;

    protected UIComponentsPromotional promotional;

    protected int preferredItemWidth;

    protected UIComponentsPromoClickListener clickListener;

    public LargePromoListItemView(Context context, int preferredItemWidth)
    {
        super(context);

        // Fixed for the view's lifetime; onMeasure uses it on every pass.
        this.preferredItemWidth = preferredItemWidth;

        loadCompoundComponent(context);
    }

    private void loadCompoundComponent(Context context)
    {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.large_promo_list_item_view, this);

        promoImage = (ImageView)findViewById( R.id.PromoImageView );
        countView = (TextView)findViewById( R.id.CountView );
        titleView = (TextView)findViewById( R.id.TitleView );

        // The whole card, not a single child, receives clicks.
        setOnClickListener(this);
    }

    public void bindModel(UIComponentsPromotional promotional, String size_key, UIComponentsImageLoader imageLoader, UIComponentsPromoClickListener clickListener)
    {
        this.promotional = promotional;

        this.clickListener = clickListener;

        String imgUrl = promotional.getImageURL(size_key);

        imageLoader.displayImage(imgUrl, promoImage);

        String title_text = promotional.getTitleText();

        if (title_text != null)
        {
            titleView.setText(title_text);
            titleView.setVisibility(View.VISIBLE);
        }
        else
        {
            // Clearing the text keeps a reused view from showing the previous item's title;
            // INVISIBLE keeps the view's space in the layout, unlike GONE.
            titleView.setText("");
            titleView.setVisibility(View.INVISIBLE);
        }

        // The short name is shown in countView.
        String description_text = promotional.getShortName();

        if (description_text != null)
        {
            countView.setText(description_text);
            countView.setVisibility(View.VISIBLE);
        }
        else
        {
            countView.setText("");
            countView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int w = preferredItemWidth;
        // A width of 640 gives a height of 640 * 9 / 16 = 360; a width of 0 gives 0.
        int h = (int)(w * 9f/16);

        setMeasuredDimension(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));

        // Every child is measured to the card's full width and height, regardless of its own
        // layout params.
        for (int i = 0; i < getChildCount(); ++i)
        {
            View v = getChildAt(i);
            v.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        }
    }

    @Override
    public void onClick(View v)
    {
        // The listener stays null until bindModel supplies one, and bindModel may also pass null.
        if (clickListener != null)
        {
            clickListener.onPromotionalClicked(promotional);
        }
    }
}
