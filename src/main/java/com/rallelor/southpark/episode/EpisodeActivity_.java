/*
 * Subclass of EpisodeActivity that wires and starts it. onCreate installs a notifier owned by this
 * instance, fills the country provider and both tracking observers in init_, runs the base
 * onCreate, puts the previous notifier back and sets episode_activity. Each setContentView
 * overload then fires onViewChanged. intent(context) returns a builder that targets this subclass.
 */
package com.rallelor.southpark.episode;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.rallelor.southpark.R;
import com.rallelor.southpark.country.CountryProvider_;
import com.rallelor.southpark.episode.ui.EpisodeFragment;
import com.rallelor.southpark.tracking.observer.app.TrackingAppObserverDefault_;
import com.rallelor.southpark.tracking.observer.player.TrackingPlayerObserverImpl_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Injects the tracking observer before the base onCreate, sets the layout after it and binds the
 * episode fragment once the layout is set.
 */
public final class EpisodeActivity_
    extends EpisodeActivity
    implements OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While this notifier is swapped in, it receives the static register call made in init_;
        // restoring the previous one keeps later registrations off it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This comes after the base onCreate, so the injected fields exist before onViewChanged
        // runs.
        setContentView(R.layout.episode_activity);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.countryProvider = CountryProvider_.getInstance_(this);
        this.trackingAppObserver = TrackingAppObserverDefault_.getInstance_(this);
        this.trackingPlayerObserver = TrackingPlayerObserverImpl_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The lambda serves as the HasViews that listeners use to look views up in this activity.
        onViewChangedNotifier_.notifyViewChanged(id -> findViewById(id));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(id -> findViewById(id));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(id -> findViewById(id));
    }

    public static EpisodeActivity_.IntentBuilder_ intent(Context context) {
        return new EpisodeActivity_.IntentBuilder_(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The fragment comes from the support fragment manager, not from hasViews; a fragment of
        // another type under this id makes the cast throw.
        this.episodeFragment = ((EpisodeFragment) getSupportFragmentManager().findFragmentById(R.id.episodeFragment));
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<EpisodeActivity_.IntentBuilder_>
    {

        public IntentBuilder_(Context context) {
            super(context, EpisodeActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Only an Activity context gets the request code; otherwise the intent starts plainly,
            // requestCode is unused and no result returns.
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }
    }
}
