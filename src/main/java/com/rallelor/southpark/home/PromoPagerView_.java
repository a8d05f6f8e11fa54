/*
 * Builds the promo view. The constructor fetches the adapter and API client instances. The first
 * onFinishInflate inflates the layout, binds the child views, hooks up the random-episode button
 * and only then calls init. build creates the view from code and runs onFinishInflate itself.
 */
package com.rallelor.southpark.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.rallelor.southpark.R;
import com.rallelor.southpark.network.api.ApiClient_;
import com.ralleria.wla.ui.views.pager.CarouselViewPager;
import com.viewpagerindicator.CirclePageIndicator;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PromoPagerView_ extends PromoPagerView
        implements OnViewChangedListener {

    /**
     * Keeps the layout from being inflated twice when onFinishInflate is called both by build and
     * by the framework.
     */
    private boolean alreadyInflated_=
    false
    ;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public PromoPagerView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static PromoPagerView build(Context context, AttributeSet attrs) {
        PromoPagerView_ instance = new PromoPagerView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.promo_pager_view, this);
            onViewChangedNotifier_.notifyViewChanged(id -> findViewById(id));
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The static notifier is swapped for this instance's own while registering, so
        // onViewChanged is tied to this view; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.promoImageAdapter = PromoImageAdapter_.getInstance_(this.getContext());
        this.promoTextAdapter = PromoTextAdapter_.getInstance_(this.getContext());
        this.apiClient = ApiClient_.getInstance_(this.getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.imageViewPager = (CarouselViewPager) hasViews.findViewById( R.id.imageViewPager );
        this.textViewPager = (CarouselViewPager) hasViews.findViewById( R.id.textViewPager );
        this.indicatorView = (CirclePageIndicator) hasViews.findViewById( R.id.indicatorView );
        View view_randomEpisodeBtn = hasViews.findViewById( R.id.randomEpisodeBtn );
        // A layout without the button gets no click handler.
        if (view_randomEpisodeBtn!= null) {
            view_randomEpisodeBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    PromoPagerView_.this.showRandomEpisode();
                }
            });
        }
        // init runs last because it uses the pagers and indicator found just above.
        init();
    }
}
