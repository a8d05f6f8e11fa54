/*
 * Concrete subclass that supplies the wiring behind LargeTeaserPagerView's annotations. Its
 * constructors inject the image loader, and its build factories finish inflation themselves.
 * setTeasers is posted to the UI thread at once, while pagerTimer is posted with a delay under a
 * cancellable id. Together the two overrides make the base class's auto-advance loop asynchronous.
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

public final class LargeTeaserPagerView_
		extends LargeTeaserPagerView {

	/**
	 * Ensures the view-changed notification is sent only once per instance.
	 */
	private boolean alreadyInflated_ = false;

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	public LargeTeaserPagerView_(Context context) {
		super(context);
		init_();
	}

	public LargeTeaserPagerView_(Context context, AttributeSet attrs) {
		super(context, attrs);
		init_();
	}

	public LargeTeaserPagerView_(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init_();
	}

	public static LargeTeaserPagerView build(Context context) {
		LargeTeaserPagerView_ instance = new LargeTeaserPagerView_(context);
		instance.onFinishInflate();
		return instance;
	}

	@Override
	public void onFinishInflate() {
		if (!alreadyInflated_) {
			alreadyInflated_ = true;
			onViewChangedNotifier_.notifyViewChanged(id -> findViewById(id));
		}
		super.onFinishInflate();
	}

	private void init_() {
		// Scopes this view's notifier to bean injection, then puts the previous notifier back.
		OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		imageLoader = SouthparkImageLoader_.getInstance_(getContext());
		OnViewChangedNotifier.replaceNotifier(previousNotifier_);
	}

	public static LargeTeaserPagerView build(Context context, AttributeSet attrs) {
		LargeTeaserPagerView_ instance = new LargeTeaserPagerView_(context, attrs);
		instance.onFinishInflate();
		return instance;
	}

	public static LargeTeaserPagerView build(Context context, AttributeSet attrs, int defStyleAttr) {
		LargeTeaserPagerView_ instance = new LargeTeaserPagerView_(context, attrs, defStyleAttr);
		instance.onFinishInflate();
		return instance;
	}

	@Override
	public void setTeasers(final List<Teaser> teasers) {
		// The empty id means cancelAll(PAGER_TIMER_ID) does not drop this pending task.
		UiThreadExecutor.runTask("", new Runnable() {

			@Override
			public void run() {
				LargeTeaserPagerView_.super.setTeasers(teasers);
			}
		}, 0L);
	}

	@Override
	public void pagerTimer() {
		// Each tick runs PAGER_DELAY ms later on the UI thread. The base method calls this again,
		// so every tick queues the next one, under PAGER_TIMER_ID.
		UiThreadExecutor.runTask(PAGER_TIMER_ID, new Runnable() {

			@Override
			public void run() {
				LargeTeaserPagerView_.super.pagerTimer();
			}
		}, PAGER_DELAY);
	}

}
