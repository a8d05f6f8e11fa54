/*
 * An ImageView that ignores the size its parent offers and always measures itself to one third of
 * 70% of the screen width, with a 16:9 height.
 */
package com.ralleria.wla.ui.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ralleria.wla.ui.utils.UIUtils;

public class SmallPromoImageView extends ImageView {
	public SmallPromoImageView(Context context) {
		super(context);
	
	}

	public SmallPromoImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	
	}

	public SmallPromoImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The context must be an Activity or the cast throws. For example, 1080 px gives 756, a
		// width of 252 and a height of 9/16 * 252 = 141 after truncation.
		int width = (int) (UIUtils.getScreenWidth((Activity) getContext()) * 0.7);
		width = width / 3;

		int height = (int) (9f / 16f * width);

		// EXACTLY in both specs fixes the size no matter what widthMeasureSpec and
		// heightMeasureSpec requested.
		setMeasuredDimension(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
	}
}
