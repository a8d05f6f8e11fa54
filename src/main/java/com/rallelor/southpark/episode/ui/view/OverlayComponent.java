/*
 * Drives the controls and details shown over the episode video player, and the switch between
 * portrait (windowed) and landscape (fullscreen) layouts. setup wires the toolbar, buttons, ad
 * banner, details panel and a disabled video controller, then builds one portrait strategy, one
 * landscape strategy and the touch component that shows and hides the overlay. handleOrientation
 * picks the active OverlayStrategy, and the visibility, focus and video-start calls are passed to
 * it, so it must run once before them. The canShowOverlay flag is shared state read by the
 * strategies: off until a video starts, off during ads, on again when an ad ends.
 */
package com.rallelor.southpark.episode.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.support.annotation.StringRes;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.rallelor.southpark.NucleusBaseActivity;
import com.rallelor.southpark.R;
import com.rallelor.southpark.episode.model.EpisodePromoCollection;
import com.rallelor.southpark.episode.ui.listener.OnOverlayComponentModeChangedListener;
import com.rallelor.southpark.model.Episode;
import com.rallelor.southpark.tracking.sko.SkoPlayerTracker;
import com.rallelor.southpark.ui.view.ads.AdBanner;
import com.ralleria.wla.player.player.WLAPlayer;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * Its context, view and bean fields are filled by OverlayComponent_; setup reads toolbar,
 * backButton and other view fields, so it must run after the views are bound.
 */
@EBean
public class OverlayComponent {

    @RootContext
    protected Context context;

    protected View rootView;

    /**
     * True while the activity orientation is pinned by the lock button.
     */
    private boolean isScreenLocked;
    /**
     * Gate the strategies check before showing the overlay: false from setup until onVideoStarted,
     * and false again from onAdStarted until onAdEnd.
     */
    private boolean canShowOverlay;

    /**
     * Active strategy, null until the first handleOrientation call; every method below that
     * delegates to it dereferences it.
     */
    private OverlayStrategy overlayStrategy;
    private PortraitOverlayStrategy portraitOverlayStrategy;
    private LandscapeOverlayStrategy landscapeOverlayStrategy;

    protected VideoControllerView videoControllerView;

    private OverlayVisibilityTouchComponent overlayVisibilityTouchComponent;

    @Bean protected EpisodeDetailsComponent episodeDetails;

    @ViewById protected FrameLayout videoControllerAnchorLayout;

    @ViewById protected AspectRatioFrameLayout videoFrameLayout;

    @ViewById protected FrameLayout dimOverlay;

    @ViewById protected Toolbar toolbar;
    @ViewById protected ImageView backButton;
    @ViewById protected ImageView lockScreenSwitcher;
    @ViewById protected ScrollView episodeDetailsScrollView;
    @ViewById protected RelatedEpisodesView relatedEpisodes;

    @ViewById protected TextView errorMsg;

    protected UIHelper uiHelper;

    protected AdBanner adView;

    @Bean protected SkoPlayerTracker skoPlayerTracker;

    private OnOverlayComponentModeChangedListener onOverlayComponentModeChangedListener;

    /**
     * Order matters: the strategies and touch component are built last because their constructors
     * read the view fields and the context, and the controller starts disabled until
     * bindPlayerAndController.
     */
    public void setup(Activity activity, View view) {
        this.rootView = view;
        this.uiHelper = new UIHelper(activity);

        ((NucleusBaseActivity) activity).setSupportActionBar(this.toolbar);

        setupEpisodeToolbarActions();
        setupAdBanner(rootView);
        episodeDetails.setup(view);
        setupVideoControllerView(view);

        portraitOverlayStrategy = new PortraitOverlayStrategy(this);
        landscapeOverlayStrategy = new LandscapeOverlayStrategy(this);
        overlayVisibilityTouchComponent = new OverlayVisibilityTouchComponent(this);

        canShowOverlay = false;
    }

    public void bindPlayerAndController(WLAPlayer wlaPlayer) {
        videoControllerView.setMediaPlayer(wlaPlayer);
        // Pairs with setEnabled(false) in setupVideoControllerView, so the controls accept input
        // only once a player is attached.
        videoControllerView.setEnabled(true);
    }

    public void invalidateMenu(Activity activity) {
        if (activity != null) {
            activity.invalidateOptionsMenu();
        }
    }

    public void hideErrorMsg() {
        errorMsg.setVisibility(View.INVISIBLE);
    }

    public void setEpisodeDetails(Episode episode) {
        episodeDetails.setEpisodeDetails(episode);
        // The episode length is passed in seconds so the controller can place its midroll markers.
        videoControllerView.showMidrollMarkers(episode.getDuration(TimeUnit.SECONDS));
    }

    public void clearEpisodeDetails() {
        episodeDetails.clear();
    }

    public void setEpisodesList(List<Episode> episodesList) {
        relatedEpisodes.bindModelCollection(new EpisodePromoCollection(context, episodesList));

    }

    public void dispatchTouchEvent(MotionEvent ev) {
        overlayVisibilityTouchComponent.startStopPostAutoHidingOverlay(ev);
    }

    protected void setupVideoControllerView(View root) {
        // Attached to the anchor layout and shown at once, but left disabled until a player is
        // bound.
        videoControllerView = new VideoControllerView(root.getContext(), false);
        videoControllerView.setAnchorView(
                (FrameLayout) root.findViewById(R.id.videoControllerAnchorLayout),
                null);
        videoControllerView.show();
        videoControllerView.setEnabled(false);
    }

    public void setupEpisodeToolbarActions() {
        backButton.setOnClickListener(view -> {
            skoPlayerTracker.onBackPress();
            ((Activity) context).finish();
        });

        lockScreenSwitcher.setOnClickListener(view -> {
            // The activated state flips first so the icon shows the new lock state, then the
            // orientation lock is toggled.
            view.setActivated(!view.isActivated());
            onLockScreenClicked((Activity) context);
        });
    }

    private void setupAdBanner(View root) {
        adView = (AdBanner) root.findViewById(R.id.adView);
    }

    public void setOnModeChangedListener(OnOverlayComponentModeChangedListener onOverlayComponentModeChangedListener) {
        this.onOverlayComponentModeChangedListener = onOverlayComponentModeChangedListener;
    }

    @UiThread
    public void showMissingVideoError() {
        errorMsg.setText("Staging, missing video");
        errorMsg.setVisibility(View.VISIBLE);
    }

    @UiThread
    protected void showError(@StringRes int errorNoConnectionStringId) {
        errorMsg.setText(errorNoConnectionStringId);
        errorMsg.setVisibility(View.VISIBLE);
    }

    /**
     * Locking keeps the current orientation but still lets the sensor choose between its two
     * directions, e.g. in landscape SENSOR_LANDSCAPE allows either landscape side; unlocking
     * returns to full sensor rotation.
     */
    public void onLockScreenClicked(Activity activity) {
        if (isScreenLocked) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            isScreenLocked = false;
        } else {
            if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
            else {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            }
            isScreenLocked = true;
        }
    }

    public boolean isScreenLocked() {
        return isScreenLocked;
    }

    public void onVideoStarted() {
        // The flag is set before the strategy callback so any show request made from it passes the
        // canShowOverlay check; the auto-hide then hides the overlay after 5000 ms unless the
        // player is touched.
        canShowOverlay = true;
        overlayStrategy.onVideoStarted();
        overlayVisibilityTouchComponent.scheduleAutoHideOverlay();
        setPauseIconOnVideoStarted();

        if (errorMsg.getVisibility() == View.VISIBLE) {
            hideErrorMsg();
        }
    }

    public void onAdStarted() {
        // With the flag cleared, show requests are ignored until onAdEnd.
        overlayStrategy.hideVideoOverlayAnimated();
        canShowOverlay = false;
    }

    public void onAdEnd() {
        canShowOverlay = true;
    }

    /**
     * Any value other than ORIENTATION_PORTRAIT selects the landscape strategy. Nothing happens
     * when the active strategy already reports this orientation; with no strategy yet, the first
     * call always switches.
     */
    public void handleOrientation(int newOrientation) {
        if (!isTheSameOrientation(newOrientation)) {
            if (newOrientation == Configuration.ORIENTATION_PORTRAIT) {
                switchStrategy(portraitOverlayStrategy);
            } else {
                switchStrategy(landscapeOverlayStrategy);
            }
        }
    }

    public void onResume() {
        if (adView != null) {
            adView.resume();
        }
        // The show still depends on canShowOverlay; the countdown restarts either way.
        showVideoOverlayAnimated();
        overlayVisibilityTouchComponent.scheduleAutoHideOverlay();
    }

    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
    }

    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
    }

    public boolean isVideoOverlayVisible() {
        return overlayStrategy.isVideoOverlayVisible();
    }

    public void hideVideoOverlayAnimated() {
        overlayStrategy.hideVideoOverlayAnimated();
    }

    public void showVideoOverlayAnimated() {
        overlayStrategy.showVideoOverlayAnimated();
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        overlayStrategy.onWindowFocusChanged(hasFocus);
    }

    protected boolean canShowOverlay() {
        return canShowOverlay;
    }

    private boolean isTheSameOrientation(int newOrientation) {
        // A null strategy counts as a different orientation, which forces the initial switch.
        return overlayStrategy != null && newOrientation == overlayStrategy.getOrientation();
    }

    /**
     * The old strategy leaves before the new one enters, then the listener learns the new mode.
     */
    private void switchStrategy(OverlayStrategy newStrategy) {
        if (this.overlayStrategy != null) {
            this.overlayStrategy.onExit();
        }

        this.overlayStrategy = newStrategy;
        this.overlayStrategy.onEnter();
        notifyModeListener(newStrategy);
    }

    /**
     * Portrait maps to WINDOW and landscape to FULLSCREEN; nothing is sent when no listener is
     * set.
     */
    private void notifyModeListener(OverlayStrategy newStrategy) {
        if (onOverlayComponentModeChangedListener != null) {
            if (newStrategy instanceof PortraitOverlayStrategy) {
                onOverlayComponentModeChangedListener.onOverlayComponentModeChanged(OverlayMode.WINDOW);
            } else {
                onOverlayComponentModeChangedListener.onOverlayComponentModeChanged(OverlayMode.FULLSCREEN);
            }
        }
    }

    private void setPauseIconOnVideoStarted() {
        videoControllerView.changeIconOnVideoStarted();
    }

    /**
     * Unlike showError, this runs on the caller's thread with no hop to the UI thread.
     */
    public void showErrorMessage(int errorNoConnectionStringId) {
        errorMsg.setVisibility(View.VISIBLE);
        errorMsg.setText(errorNoConnectionStringId);
    }
}
