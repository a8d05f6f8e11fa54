/*
 * Lays out and animates the overlay for landscape playback. onEnter goes fullscreen, hides the
 * fading views, stacks related episodes at the bottom with the video controller and episode
 * details above them, then applies the saved open or closed panel state. The controller's slide
 * button calls onClick, which slides the three stacked views down so that only part of the related
 * episodes shows, or back up, building the animator pair lazily from the current height. An
 * orientation listener, active only under a sensor-landscape request, releases the activity to
 * free sensor rotation once the device is turned to landscape. onExit ends running animations and
 * resets translations.
 */
package com.rallelor.southpark.episode.ui.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.RelativeLayout;

import com.rallelor.southpark.R;

import hugo.weaving.DebugLog;

import java.util.List;

public class LandscapeOverlayStrategy extends OverlayStrategy implements View.OnClickListener {

    // Part of the related episodes height that stays visible when the panel is closed
    public static final float RELATED_VIDEOS_CLOSED_VISIBILITY_PERCENTAGE_FACTOR = 0.3f;

    /**
     * Built once in the constructor, enabled in onEnter under a sensor-landscape request, and
     * disabled on exit or after it unlocks rotation.
     */
    SimpleOrientationListener simpleOrientationListener;
    /**
     * Starts true, and is kept across onExit and onEnter, so the panel comes back in its last
     * state.
     */
    private boolean isOpened = true;
    private final View[] slidingViews;
    /**
     * 0 until the first open or close measures the related episodes; a 0 here forces the animators
     * to be rebuilt.
     */
    private int slideOutTranslationOffset;
    private AnimatorSet slideInAnimator;
    private AnimatorSet slideOutAnimator;

    public LandscapeOverlayStrategy(OverlayComponent overlayComponent) {
        super(overlayComponent);
        orientation = Configuration.ORIENTATION_LANDSCAPE;
        // The same three views are moved by every translation reset and every slide animator,
        // keeping them stacked together.
        slidingViews = new View[]{
            overlayComponent.episodeDetailsScrollView, overlayComponent.videoControllerAnchorLayout, overlayComponent.relatedEpisodes
        };
        setupOrientationChangeListener();
    }

    /**
     * rearrangeLayout runs before changeStateOfPanel, so the translations apply to views already
     * aligned above each other.
     */
    @Override
    public void onEnter() {
        overlayComponent.uiHelper.enterFullscreen();
        hideOverlayWorkaround();
        setupVideoControllerView();
        checkEnableOrientationChangeListener();
        overlayComponent.relatedEpisodes.removeTitle();
        overlayComponent.adView.setVisibility(View.GONE);
        overlayComponent.episodeDetails.hideEpisodeDescription();
        rearrangeLayout();
        changeStateOfPanel(isOpened);
    }

    @Override
    public void onVideoStarted() {
        showVideoOverlayAnimated();
    }

    @Override
    public void onExit() {
        // Ending animations first lets them reach their final values before hideDimVideoOverlay
        // and resetSlidingPositions overwrite alpha and translation.
        finishStartedAnimations();
        hideDimVideoOverlay();
        overlayComponent.videoControllerView.setFullScreenButtonListener(null);
        simpleOrientationListener.disable();
        overlayComponent.relatedEpisodes.showTitle();
        resetSlidingPositions();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Going fullscreen again when focus returns brings the landscape screen back to fullscreen
        // after another window took focus.
        if (hasFocus) {
            overlayComponent.uiHelper.enterFullscreen();
        }
    }

    /**
     * Both animators are created together in setupSlidingAnimators, so a non-null slideInAnimator
     * means slideOutAnimator is also set; only the running one is ended.
     */
    private void finishStartedAnimations() {
        finishStartedShowHideAnimations();
        if (slideInAnimator != null) {
            if (slideInAnimator.isRunning()) {
                slideInAnimator.end();
            } else {
                if (slideOutAnimator.isRunning()) {
                    slideOutAnimator.end();
                }
            }
        }
    }

    @DebugLog
    @Override
    public void onClick(View view) {
        // Open and closed alternate on each slide button click, and isOpened flips as the
        // animation starts.
        if (isOpened) {
            close();
        } else {
            open();
        }
    }

    @Override
    protected View[] setupFadingViews() {
        return new View[] {
            overlayComponent.toolbar, overlayComponent.dimOverlay, overlayComponent.videoControllerAnchorLayout,
            overlayComponent.episodeDetailsScrollView, overlayComponent.relatedEpisodes
        };
    }

    private void setupVideoControllerView() {
        overlayComponent.videoControllerView.switchToSlideButton(isOpened);
        overlayComponent.videoControllerView.getSlideButton().setRelatedEpisodesSlideButtonListener(this);
    }

    /**
     * Keeps 30 percent of the related episodes height visible: a height of 400 gives 400 - 120 =
     * 280 pixels of downward shift.
     */
    private int calculateSlideOutTranslationOffset() {
       return (int) (overlayComponent.relatedEpisodes.getHeight()
            - overlayComponent.relatedEpisodes.getHeight() * RELATED_VIDEOS_CLOSED_VISIBILITY_PERCENTAGE_FACTOR);
    }

    /**
     * Rebuilding when the height changed keeps the closed position correct after the related
     * episodes resize.
     */
    private boolean needRecreateSlidingAnimators(int newTranslationOffset) {
        return slideOutTranslationOffset == 0
            || slideOutTranslationOffset != newTranslationOffset
            || slideInAnimator == null;
    }

    private void setOpened() {
        isOpened = true;
        resetSlidingPositions();
    }

    private void resetSlidingPositions() {
        UIUtils.setTranslations(slidingViews, 0, 0);
    }

    private void setClosed() {
        isOpened = false;
        UIUtils.setTranslations(slidingViews, 0, slideOutTranslationOffset);
    }

    private void rearrangeLayout() {
        relatedEpisodesViewAlignParentBottom();
        videoControllerAlignAboveRelatedEpisodes();
        episodeDetailsAlignAboveVideoController();
    }

    private void relatedEpisodesViewAlignParentBottom() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        overlayComponent.relatedEpisodes.setLayoutParams(layoutParams);
    }

    private void videoControllerAlignAboveRelatedEpisodes() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ABOVE, R.id.relatedEpisodes);
        overlayComponent.videoControllerAnchorLayout.setLayoutParams(layoutParams);
    }

    private void episodeDetailsAlignAboveVideoController() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ABOVE, R.id.videoControllerAnchorLayout);
        overlayComponent.episodeDetailsScrollView.setLayoutParams(layoutParams);
    }

    /**
     * The listener is only enabled when the activity requested sensor landscape and the sensor can
     * report orientation.
     */
    private void checkEnableOrientationChangeListener() {
        if (((Activity) overlayComponent.context).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            && simpleOrientationListener.canDetectOrientation()) {
            simpleOrientationListener.enable();
        }
    }

    private void setupOrientationChangeListener() {
        simpleOrientationListener = new SimpleOrientationListener(overlayComponent.context) {
            @Override
            public void onSimpleOrientationChanged(int newOrientation) {
                unlockOrientationChangedWhenInLandscape(newOrientation);
            }
        };
    }

    /**
     * Switching to SCREEN_ORIENTATION_SENSOR lets the user rotate freely again; while the screen
     * is locked the request stays as it is.
     */
    private void unlockOrientationChangedWhenInLandscape(int newOrientation) {
        // Unlock orientation change when device orientation changes to landscape.
        if (newOrientation == Configuration.ORIENTATION_LANDSCAPE
            && !overlayComponent.isScreenLocked()) {

            ((Activity) overlayComponent.context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            // Disable orientation change listener when orientation has changed.
            simpleOrientationListener.disable();
        }
    }

    /**
     * The animator pair is checked and rebuilt if needed before starting, so the shift uses the
     * current height.
     */
    @DebugLog
    private void open() {
        lazyCreateSlideAnimators();
        slideInAnimator.start();
        isOpened = true;
    }

    private void close() {
        lazyCreateSlideAnimators();
        slideOutAnimator.start();
        isOpened = false;
    }

    private void setupSlidingAnimators() {
        setupSlideInAnimator();
        setupSlideOutAnimator();
    }

    /**
     * Slides the views back to offset 0 while the slide button plays its slide-down animation.
     */
    private void setupSlideInAnimator() {
        slideInAnimator = new AnimatorSet();
        List<Animator> animatorList = UIUtils.createSlidingAnimators(overlayComponent.context, slidingViews, 0);
        animatorList.add(overlayComponent.videoControllerView.getSlideButton().getSlideDownObjectAnimator());
        slideInAnimator.playTogether(animatorList);
    }

    /**
     * Moves the views down by the stored offset while the slide button plays its slide-up
     * animation; the returned set is the same one stored in slideOutAnimator.
     */
    @NonNull
    private AnimatorSet setupSlideOutAnimator() {
        slideOutAnimator = new AnimatorSet();
        List<Animator> animatorList = UIUtils.createSlidingAnimators(overlayComponent.context, slidingViews, slideOutTranslationOffset);
        animatorList.add(overlayComponent.videoControllerView.getSlideButton().getSlideUpObjectAnimator());
        slideOutAnimator.playTogether(animatorList);
        return slideOutAnimator;
    }

    private void hideDimVideoOverlay() {
        overlayComponent.dimOverlay.setAlpha(0f);
    }

    /**
     * fadingViews come from setupFadingViews, so this hides the toolbar, dim overlay, controller,
     * details and related episodes until onVideoStarted shows them again.
     */
    private void hideOverlayWorkaround() {
        UIUtils.setVisibility(fadingViews, View.GONE);
    }

    /**
     * Sets positions directly without animation; the closed case uses the stored
     * slideOutTranslationOffset rather than measuring again.
     */
    private void changeStateOfPanel(boolean isOpened) {
        if (isOpened) {
            setOpened();
        } else {
            setClosed();
        }
    }

    /**
     * The offset is stored before the animators are built because setupSlideOutAnimator reads
     * slideOutTranslationOffset.
     */
    private void lazyCreateSlideAnimators() {
        int currentTranslationOffset = calculateSlideOutTranslationOffset();
        if (needRecreateSlidingAnimators(currentTranslationOffset)) {
            slideOutTranslationOffset = currentTranslationOffset;
            setupSlidingAnimators();
        }
    }
}
