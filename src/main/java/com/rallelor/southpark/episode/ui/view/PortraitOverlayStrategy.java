/*
 * Sets up the player's portrait layout. On entry it turns the video controller's button into a
 * fullscreen button that reports to this object, leaves fullscreen, shows the episode description
 * and the views below the video, and rebuilds the RelativeLayout rules that stack them. A click on
 * that button asks the activity for sensor-driven landscape orientation, unless the screen is
 * locked. onExit detaches this object from the button, so clicks no longer reach it after the mode
 * is left. The views that fade in and out are the controller anchor and the toolbar.
 */
package com.rallelor.southpark.episode.ui.view;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.View;
import android.widget.RelativeLayout;

import com.rallelor.southpark.R;

import hugo.weaving.DebugLog;

public class PortraitOverlayStrategy extends OverlayStrategy implements View.OnClickListener {

    public PortraitOverlayStrategy(OverlayComponent overlayComponent) {
        super(overlayComponent);
        // Marks this strategy with the portrait configuration value, stored in the inherited
        // orientation field.
        orientation = Configuration.ORIENTATION_PORTRAIT;
    }

    @Override
    public void onEnter() {
        setupVideoControllerView();
        overlayComponent.uiHelper.exitFullscreen();
        overlayComponent.episodeDetails.showEpisodeDescription();
        showViewsBelowVideo();
        rearrangeLayout();
    }

    private void showViewsBelowVideo() {
        overlayComponent.episodeDetailsScrollView.setVisibility(View.VISIBLE);
        overlayComponent.relatedEpisodes.setVisibility(View.VISIBLE);
        overlayComponent.adView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onExit() {
        // Completes any running show/hide animations of the fading views before the button
        // listener is removed.
        finishStartedShowHideAnimations();
        overlayComponent.videoControllerView.setFullScreenButtonListener(null);
    }

    @Override
    public void onVideoStarted() {
        showVideoOverlayAnimated();
    }

    @Override
    protected View[] setupFadingViews() {
        return new View[] {overlayComponent.videoControllerAnchorLayout, overlayComponent.toolbar};
    }

    @Override
    @DebugLog
    public void onClick(View v) {
        // Ignored while the screen is locked, so the lock also blocks the orientation change this
        // button would request.
        if(!overlayComponent.isScreenLocked()) {
            enterFullScreen();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Each time the window regains focus, exitFullscreen is applied again, so portrait keeps
        // the system bars shown.
        if (hasFocus) {
            overlayComponent.uiHelper.exitFullscreen();
        }
    }

    private void setupVideoControllerView() {
        overlayComponent.videoControllerView.switchToFullscreenButton();
        overlayComponent.videoControllerView.setFullScreenButtonListener(this);
    }

    /**
     * Requires overlayComponent.context to be an Activity; any other Context fails the cast with
     * ClassCastException.
     */
    private void enterFullScreen() {
        ((Activity) overlayComponent.context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    /**
     * Builds a bottom-up stack: the ad is pinned to the parent bottom, related episodes sit above
     * the ad, the controller overlaps the video's lower edge, and the details fill what remains.
     */
    private void rearrangeLayout() {
        bannerAdViewAlignParentBottom();
        relatedEpisodesAlignAboveAdBannerView();
        videoControllerAlignBottomOfVideoFrameLayout();
        episodesDetailsStrechBetweenVideoControllerAndRelatedEpisodes();
    }

    private void bannerAdViewAlignParentBottom() {
        // A new params object replaces the view's earlier rules instead of adding to them, so
        // rules set by another mode are dropped.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        overlayComponent.adView.setVisibility(View.VISIBLE);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        overlayComponent.adView.setLayoutParams(layoutParams);
    }

    private void relatedEpisodesAlignAboveAdBannerView() {
        RelativeLayout.LayoutParams layoutParams;
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ABOVE, R.id.adView);
        overlayComponent.relatedEpisodes.setLayoutParams(layoutParams);
    }

    private void videoControllerAlignBottomOfVideoFrameLayout() {
        RelativeLayout.LayoutParams layoutParams;
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // ALIGN_BOTTOM matches bottom edges, so the controller anchor lies over the lower part of
        // the video frame, not below it.
        layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.videoFrameLayout);
        overlayComponent.videoControllerAnchorLayout.setLayoutParams(layoutParams);
    }

    private void episodesDetailsStrechBetweenVideoControllerAndRelatedEpisodes() {
        RelativeLayout.LayoutParams layoutParams;
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // With both BELOW and ABOVE set, RelativeLayout sizes the scroll view from both edges, so
        // it fills the gap between the video frame and the related episodes.
        layoutParams.addRule(RelativeLayout.BELOW, R.id.videoFrameLayout);
        layoutParams.addRule(RelativeLayout.ABOVE, R.id.relatedEpisodes);
        overlayComponent.episodeDetailsScrollView.setLayoutParams(layoutParams);
    }
}
