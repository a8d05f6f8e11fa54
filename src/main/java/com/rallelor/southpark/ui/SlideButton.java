/*
 * Image button that shows an up or down state through its rotation. The setters jump straight to
 * 90 or 270 degrees. The getters lazily create one rotation animator per direction, cached per
 * instance, that animates to the same angles.
 */
package com.rallelor.southpark.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

public class SlideButton extends ImageButton {

	public static final int ROTATION_90 = 90;
	public static final int ROTATION_270 = 270;

	private Animator slideUpAnimator;
	private Animator slideDownAnimator;

	public SlideButton(Context context) {
		super(context);
	}

	public SlideButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SlideButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Forwards to setOnClickListener, so it replaces any listener set earlier.
	 */
	public void setRelatedEpisodesSlideButtonListener(OnClickListener mOnClickListener) {
		setOnClickListener(mOnClickListener);
	}

	public void showSlideButton() {
		setVisibility(VISIBLE);
	}

	public void hideSlideButton() {
		// GONE rather than INVISIBLE, so the hidden button takes no layout space.
		setVisibility(GONE);
	}

	public void setSlideButtonUp() {
		setRotation(ROTATION_90);

	}

	public void setSlideButtonDown() {
		setRotation(ROTATION_270);

	}

	public Animator getSlideUpObjectAnimator() {
		if (slideUpAnimator == null) {
			// With a single value, the animator runs from whatever the current rotation is to 90,
			// so it works from any start angle. Because it is cached, every caller shares the same
			// instance.
			slideUpAnimator = ObjectAnimator.ofFloat(this, View.ROTATION, ROTATION_90);
			slideUpAnimator.setTarget(this);
		}
		return slideUpAnimator;
	}

	public Animator getSlideDownObjectAnimator() {
		if (slideDownAnimator == null) {
			// Same lazy caching as the up animator, targeting 270 degrees.
			slideDownAnimator = ObjectAnimator.ofFloat(this, View.ROTATION, ROTATION_270);
			slideDownAnimator.setTarget(this);
		}
		return slideDownAnimator;
	}
}
