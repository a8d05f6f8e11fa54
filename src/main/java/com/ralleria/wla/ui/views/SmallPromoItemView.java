/*
 * Renders one small promo cell: an image with a short name and a title beneath. The constructor
 * inflates the layout and caches the three child views. bindModel then fills them from a
 * promotional, loading the image through the supplied loader for the given size key. The cell has
 * no click handling of its own.
 */
package com.ralleria.wla.ui.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralleria.wla.ui.R;
import com.ralleria.wla.ui.interfaces.UIComponentsImageLoader;
import com.ralleria.wla.ui.interfaces.UIComponentsPromotional;

public class SmallPromoItemView extends LinearLayout {

	protected ImageView imageView;

	protected TextView shortNameView;
	protected TextView titleView;

	public SmallPromoItemView(Context context) {
		super(context);
		loadCompoundComponent(context);
	}

	protected void loadCompoundComponent(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.small_promo_view_item, this);

		imageView = (ImageView) findViewById(R.id.PromoImageView);

		shortNameView = (TextView) findViewById(R.id.ShortNameView);
		titleView = (TextView) findViewById(R.id.PromoTitleView);
	}

	/**
	 * Both branches of each text check set the text, so a re-bound cell never keeps text from the
	 * promotional it showed before.
	 */
	public void bindModel(UIComponentsPromotional promotional, String size_key, UIComponentsImageLoader imageLoader) {
		String imgUrl = promotional.getImageURL(size_key);
		imageLoader.displayImage(imgUrl, imageView);

		String short_name_text = promotional.getShortName();
		if (short_name_text != null) {
			shortNameView.setText(short_name_text);
			shortNameView.setVisibility(VISIBLE);
		} else {
			shortNameView.setText("");
			// INVISIBLE keeps the line's space, so cells with and without text stay the same
			// height.
			shortNameView.setVisibility(INVISIBLE);
		}

		String title_text = promotional.getTitleText();
		if (title_text != null) {
			titleView.setText(title_text);
			titleView.setVisibility(VISIBLE);
		} else {
			titleView.setText("");
			titleView.setVisibility(INVISIBLE);
		}
	}

}
