/*
 * Subclass that supplies what RelatedEpisodesView's annotations ask for. Every constructor assigns
 * the SouthparkImageLoader_ instance to imageLoader. The build factories construct a view and then
 * call onFinishInflate themselves. bindModelCollection is posted to the UI thread. onFinishInflate
 * notifies view-changed listeners only on its first call, and then always continues with the
 * parent's handling.
 */
package com.rallelor.southpark.episode.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.rallelor.southpark.utils.SouthparkImageLoader_;
import com.ralleria.wla.ui.interfaces.UIComponentsImageLoader;
import com.ralleria.wla.ui.interfaces.UIComponentsPromoCollection;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RelatedEpisodesView_
        extends RelatedEpisodesView {

    /**
     * Set by the first onFinishInflate, so each instance sends the view-changed notification only
     * once.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public RelatedEpisodesView_(Context context) {
        super(context);
        init_();
    }

    public RelatedEpisodesView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public RelatedEpisodesView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static RelatedEpisodesView build(Context context) {
        RelatedEpisodesView_ instance = new RelatedEpisodesView_(context);
        // A view built in code is never inflated from XML, so onFinishInflate is called by hand to
        // run the same setup.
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
        // This instance's notifier is made current only while the loader is looked up, and the
        // previous notifier is put back afterwards, so registrations made in init_ go to this
        // view.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        imageLoader = SouthparkImageLoader_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static RelatedEpisodesView build(Context context, AttributeSet attrs) {
        RelatedEpisodesView_ instance = new RelatedEpisodesView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static RelatedEpisodesView build(Context context, AttributeSet attrs, int defStyle) {
        RelatedEpisodesView_ instance = new RelatedEpisodesView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void bindModelCollection(final UIComponentsPromoCollection promoCollection, final UIComponentsImageLoader imageLoader) {
        // Posts the parent's binding to the UI thread with no delay; the parameters are final so
        // the anonymous Runnable can capture them.
        UiThreadExecutor
                .runTask("", new Runnable() {

                    @Override
                    public void run() {
                        RelatedEpisodesView_.super.bindModelCollection(promoCollection, imageLoader);
                    }
                }
                , 0L);
    }

}
