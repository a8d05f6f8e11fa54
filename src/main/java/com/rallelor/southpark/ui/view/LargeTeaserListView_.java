/*
 * Concrete subclass that supplies the wiring behind LargeTeaserListView's annotations. Its
 * constructors inject the image loader, and its build factories construct an instance and finish
 * its inflation. It redirects setTeasers onto the UI thread. The view-changed notifier fires only
 * on the first onFinishInflate.
 */
package com.rallelor.southpark.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.rallelor.southpark.model.Teaser;
import com.rallelor.southpark.utils.SouthparkImageLoader_;

import java.util.List;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LargeTeaserListView_
		extends LargeTeaserListView {

	/**
	 * Stops notifyViewChanged from running twice when onFinishInflate is called by both a build
	 * factory and normal inflation.
	 */
	private boolean alreadyInflated_ = false;

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	public LargeTeaserListView_(Context context) {
		super(context);
		init_();
	}

	public LargeTeaserListView_(Context context, AttributeSet attrs) {
		super(context, attrs);
		init_();
	}

	public LargeTeaserListView_(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init_();
	}

	/**
	 * Calls onFinishInflate itself because no inflater does so for a view built in code.
	 */
	public static LargeTeaserListView build(Context context) {
		LargeTeaserListView_ instance = new LargeTeaserListView_(context);
		instance.onFinishInflate();
		return instance;
	}

	@Override
	public void onFinishInflate() {
		if (!alreadyInflated_) {
			alreadyInflated_ = true;
			// Listeners are told the view is ready and resolve child views through findViewById.
			onViewChangedNotifier_.notifyViewChanged(id -> findViewById(id));
		}
		super.onFinishInflate();
	}

	private void init_() {
		// Installs this view's notifier while the bean is fetched, then restores the previous one,
		// so injection inside this view does not leak into an outer notifier scope.
		OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		imageLoader = SouthparkImageLoader_.getInstance_(getContext());
		OnViewChangedNotifier.replaceNotifier(previousNotifier_);
	}

	public static LargeTeaserListView build(Context context, AttributeSet attrs) {
		LargeTeaserListView_ instance = new LargeTeaserListView_(context, attrs);
		instance.onFinishInflate();
		return instance;
	}

	public static LargeTeaserListView build(Context context, AttributeSet attrs, int defStyleAttr) {
		LargeTeaserListView_ instance = new LargeTeaserListView_(context, attrs, defStyleAttr);
		instance.onFinishInflate();
		return instance;
	}

	@Override
	protected void setTeasers(final List<Teaser> teasers) {
		// Posts the base setTeasers to the UI thread with no delay and an empty id. The background
		// event handler depends on this to touch the adapter safely.
		UiThreadExecutor.runTask("", new Runnable() {

			@Override
			public void run() {
				LargeTeaserListView_.super.setTeasers(teasers);
			}
		}, 0L);
	}

}
