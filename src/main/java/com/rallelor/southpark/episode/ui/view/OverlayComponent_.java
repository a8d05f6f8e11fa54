/*
 * Supplies the injected state of OverlayComponent: it creates the EpisodeDetailsComponent and
 * SkoPlayerTracker instances, sets the context, binds each view field by id when notified of a
 * view change, and moves the two UI-thread methods onto the main thread.
 */
package com.rallelor.southpark.episode.ui.view;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.rallelor.southpark.R;
import com.rallelor.southpark.tracking.sko.SkoPlayerTracker_;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OverlayComponent_ extends OverlayComponent
        implements OnViewChangedListener {

    private Context context_;

    /**
     * init_ registers this instance with OnViewChangedNotifier, so later view notifications reach
     * onViewChanged.
     */
    private OverlayComponent_(Context context) {
        context_ = context;
        init_();
    }

    public static OverlayComponent_ getInstance_(Context context) {
        return new OverlayComponent_(context);
    }

    private void init_() {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.episodeDetails = EpisodeDetailsComponent_.getInstance_(context_);
        this.skoPlayerTracker = SkoPlayerTracker_.getInstance_(context_);
        this.context = context_;
    }

    /**
     * Points the bean at a new context and repeats init_, which creates new details and tracker
     * instances instead of reusing the old ones.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field gets the view with the matching id; an id absent from the layout leaves that
        // field null.
        this.relatedEpisodes = ((RelatedEpisodesView) hasViews.findViewById(R.id.relatedEpisodes));
        this.errorMsg = ((TextView) hasViews.findViewById(R.id.errorMsg));
        this.toolbar = ((Toolbar) hasViews.findViewById(R.id.toolbar));
        this.videoFrameLayout = ((AspectRatioFrameLayout) hasViews.findViewById(R.id.videoFrameLayout));
        this.videoControllerAnchorLayout = ((FrameLayout) hasViews.findViewById(R.id.videoControllerAnchorLayout));
        this.dimOverlay = ((FrameLayout) hasViews.findViewById(R.id.dimOverlay));
        this.episodeDetailsScrollView = ((ScrollView) hasViews.findViewById(R.id.episodeDetailsScrollView));
        this.backButton = ((ImageView) hasViews.findViewById(R.id.backButton));
        this.lockScreenSwitcher = ((ImageView) hasViews.findViewById(R.id.lockScreenSwitcher));
    }

    @Override
    public void showMissingVideoError() {
        // The super call goes to UiThreadExecutor with zero delay and an empty id, so the error
        // text is set on the main thread whichever thread calls this.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                OverlayComponent_.super.showMissingVideoError();
            }
        }, 0L);
    }

    @Override
    protected void showError(final int errorNoConnectionStringId) {
        // The id is final so the runnable can capture it.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                OverlayComponent_.super.showError(errorNoConnectionStringId);
            }
        }, 0L);
    }
}
