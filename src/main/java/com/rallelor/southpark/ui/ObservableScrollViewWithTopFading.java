/*
 * Scroll view that fades only its top edge. Every constructor applies a fading length taken from a
 * dimension resource and turns on vertical fading, and the bottom fade strength is forced to zero.
 */
package com.rallelor.southpark.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.rallelor.southpark.R;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;

public class ObservableScrollViewWithTopFading extends ObservableScrollView {

	public ObservableScrollViewWithTopFading(Context context) {
		super(context);
		init();
	}

	public ObservableScrollViewWithTopFading(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ObservableScrollViewWithTopFading(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Shared by all three constructors, so views created in code and views inflated from XML get
	 * the same fading setup.
	 */
	private void init() {
		setFadingEdgeLength(getResources().getDimensionPixelSize(R.dimen.fading_edge_length));
		setVerticalFadingEdgeEnabled(true);
	}

	/**
	 * A strength of zero draws no bottom fade, even when more content lies below the visible area.
	 */
	@Override
	protected float getBottomFadingEdgeStrength() {
		// Do not fade bottom
		return 0.0f;
	}
}
