/*
 * Grid layout manager that reports predictive item animations as supported, so RecyclerView runs
 * its pre-layout pass for add, remove and move animations.
 */
package com.rallelor.southpark.ui.recyclerview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

public class GridLayoutManagerAnim extends GridLayoutManager {
	public GridLayoutManagerAnim(Context context, int spanCount) {
		super(context, spanCount);
	}

	@Override
	public boolean supportsPredictiveItemAnimations() {
		return true;
	}
}
