/*
 * Wires NextEpisodeCountdownOverlay to its dependencies: each constructor runs init_, which sets
 * the ApiClient and then calls init, so the release date request starts during construction. init_
 * makes this view's notifier current while registering this view as a listener, then restores the
 * previous one. The first onFinishInflate uses that notifier to call onViewChanged with a
 * findViewById lookup, which attaches the close button's click listener. The build factories call
 * onFinishInflate themselves, so views created in code also get the listener.
 */
package com.rallelor.southpark.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.rallelor.southpark.R;
import com.rallelor.southpark.network.api.ApiClient_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NextEpisodeCountdownOverlay_ extends NextEpisodeCountdownOverlay
    implements OnViewChangedListener
{

    /**
     * Makes sure views are looked up and listeners attached once per instance, even if
     * onFinishInflate runs again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public NextEpisodeCountdownOverlay_(Context context) {
        super(context);
        init_();
    }

    public NextEpisodeCountdownOverlay_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public NextEpisodeCountdownOverlay_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static NextEpisodeCountdownOverlay build(Context context) {
        NextEpisodeCountdownOverlay_ instance = new NextEpisodeCountdownOverlay_(context);
        // A view constructed in code is not inflated, so onFinishInflate is called here to bind
        // the close button.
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
        // The static registration below goes to whichever notifier is current, so this view's
        // notifier is swapped in first and the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        apiClient = ApiClient_.getInstance_(getContext());
        // apiClient is assigned just before init so its null check passes and the request can
        // start.
        init();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static NextEpisodeCountdownOverlay build(Context context, AttributeSet attrs) {
        NextEpisodeCountdownOverlay_ instance = new NextEpisodeCountdownOverlay_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static NextEpisodeCountdownOverlay build(Context context, AttributeSet attrs, int defStyleAttr) {
        NextEpisodeCountdownOverlay_ instance = new NextEpisodeCountdownOverlay_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        View view = hasViews.findViewById(R.id.closeBtn);
        // A layout without closeBtn just gets no click handling instead of failing.
        if (view!= null) {
            view.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    NextEpisodeCountdownOverlay_.this.closeOverlay();
                }
            });
        }
    }
}
