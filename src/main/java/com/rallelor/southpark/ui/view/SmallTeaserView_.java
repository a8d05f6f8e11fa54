/*
 * Gives SmallTeaserView its image loader and moves data binding to the UI thread. Each constructor
 * runs init_, which sets the injected SouthparkImageLoader. Because no view-change listener is
 * ever registered, the onFinishInflate notification looks up no views. bindModelCollection wraps
 * the superclass call in a task for UiThreadExecutor, so callers may bind teaser collections from
 * a background thread.
 */
package com.rallelor.southpark.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.rallelor.southpark.utils.SouthparkImageLoader_;
import com.ralleria.wla.ui.interfaces.UIComponentsImageLoader;
import com.ralleria.wla.ui.interfaces.UIComponentsPromoCollection;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SmallTeaserView_ extends SmallTeaserView {

    /**
     * Makes the notifier call in onFinishInflate happen at most once per instance.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SmallTeaserView_(Context context) {
        super(context);
        init_();
    }

    public SmallTeaserView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public SmallTeaserView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static SmallTeaserView build(Context context) {
        SmallTeaserView_ instance = new SmallTeaserView_(context);
        // Runs the inflation hook, and with it the item spacing setup, for views created in code.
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
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Must be set before the one-argument bindModelCollection is used, or a null loader is
        // passed on.
        imageLoader = SouthparkImageLoader_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static SmallTeaserView build(Context context, AttributeSet attrs) {
        SmallTeaserView_ instance = new SmallTeaserView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static SmallTeaserView build(Context context, AttributeSet attrs, int defStyle) {
        SmallTeaserView_ instance = new SmallTeaserView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void bindModelCollection(final UIComponentsPromoCollection promoCollection, final UIComponentsImageLoader imageLoader) {
        // The empty id and zero delay run the task on the main thread as soon as possible; the
        // call goes to SmallTeaserView's version, which swaps the gesture listener there.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SmallTeaserView_.super.bindModelCollection(promoCollection, imageLoader);
            }
        }, 0);
    }
}
