/*
 * Row subclass that inflates the layout and wires the child views and image loader. The
 * constructor registers this view with its own notifier and gets the loader. build then calls
 * onFinishInflate, which inflates the layout once and has the notifier call onViewChanged, which
 * looks up the child views. Construct through build, or the fields stay null until the framework
 * calls onFinishInflate.
 */
package com.rallelor.southpark.seasons;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallelor.southpark.R;
import com.rallelor.southpark.utils.SouthparkImageLoader_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SeasonListRowView_ extends SeasonListRowView
        implements OnViewChangedListener {

    /**
     * Guards against a second inflation when both build and the framework call onFinishInflate.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_
        = new OnViewChangedNotifier();

    public SeasonListRowView_(Context context) {
        super(context);
        init_();
    }

    public static SeasonListRowView build(Context context) {
        SeasonListRowView_ instance = new SeasonListRowView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.season_list_row_view, this);
            // Must follow the inflate call, because the lookups in onViewChanged need the inflated
            // children.
            onViewChangedNotifier_.notifyViewChanged(id -> findViewById(id));
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this instance's notifier so the registration below attaches to it, then puts
        // the previous one back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        imageLoader = SouthparkImageLoader_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each id must exist in the layout with the matching widget type, or the cast fails.
        cover = ((ImageView) hasViews.findViewById(R.id.cover));
        episodeNumber = ((TextView) hasViews.findViewById(R.id.episodeNumber));
        title = ((TextView) hasViews.findViewById(R.id.title));
    }

}
