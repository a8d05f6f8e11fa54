/*
 * Pager-page subclass that inflates the layout, wires the child views, the grid adapter and the
 * image loader, and then calls init. The constructor gets the beans and registers with its own
 * notifier. build inflates once and triggers onViewChanged, which finds the child views before
 * calling init, so the grid can be set up.
 */
package com.rallelor.southpark.seasons;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallelor.southpark.R;
import com.rallelor.southpark.ui.ObservableRecyclerViewWithEmptyView;
import com.rallelor.southpark.utils.SouthparkImageLoader_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SeasonPagerItemView_ extends SeasonPagerItemView
        implements OnViewChangedListener {

    /**
     * Keeps a second onFinishInflate call from inflating the layout again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ 
        = new OnViewChangedNotifier();

    public SeasonPagerItemView_(Context context) {
        super(context);
        init_();
    }

    public static SeasonPagerItemView build(Context context) {
        SeasonPagerItemView_ instance = new SeasonPagerItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.seasons_pager_item_view, this);
            onViewChangedNotifier_.notifyViewChanged(id -> findViewById(id));
        }
        super.onFinishInflate();
    }

    private void init_() {
        // This instance's notifier is swapped in only while registering, then the previous one is
        // put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        seasonGridAdapter = SeasonGridAdapter_.getInstance_(getContext());
        imageLoader = SouthparkImageLoader_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        recyclerViewWithEmptyView = ((ObservableRecyclerViewWithEmptyView) hasViews.findViewById(R.id.recyclerViewWithEmptyView));
        image = ((ImageView) hasViews.findViewById(R.id.image));
        seasonEpisodeCounter = ((TextView) hasViews.findViewById(R.id.seasonEpisodeCounter));
        headerTexts = hasViews.findViewById(R.id.headerTexts);
        // Called last so that init sees every child view already assigned.
        init();
    }

}
