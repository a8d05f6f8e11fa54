/*
 * Supplies the screens' video controller on top of WLAVideoControllerView: it names the layout and
 * the play and pause icons, and its initControllerView looks up the child views of the inflated
 * layout. It stores those views in inherited fields and attaches the inherited listeners to them.
 * It adds a fullscreen button and a slide button that take turns in the same place. The seek bar
 * sits inside a SeekBarWithMarkers that can show midroll markers. The fullscreen, slide and marker
 * methods use fields set only by initControllerView, so calling them before it throws a
 * NullPointerException.
 */
package com.rallelor.southpark.episode.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.rallelor.southpark.R;
import com.rallelor.southpark.ui.SlideButton;
import com.ralleria.wla.player.view.WLAVideoControllerView;

import java.util.Formatter;
import java.util.Locale;

public class VideoControllerView extends WLAVideoControllerView {

    /**
     * Wrapper that holds the seek bar. It is kept after setup so that showMidrollMarkers can add
     * markers to it.
     */
    private SeekBarWithMarkers progressWithMarkers;

    /**
     * Maximum of the seek bar, so its progress runs from 0 to 1000 rather than in time units.
     */
    public static final int SEEK_MAX = 1000;
    private SlideButton slideButton;
    private ImageButton fullscreenButton;

    public VideoControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoControllerView(Context context) {
        super(context);
    }

    public VideoControllerView(Context context, boolean useFastForward) {
        super(context, useFastForward);
    }

    public VideoControllerView(Context context, boolean useFastForward, View topActionBar) {
        super(context, useFastForward, topActionBar);
    }

    public SlideButton getSlideButton() {
        return slideButton;
    }

    @Override
    protected void initControllerView(View v) {
        // Lets child views draw outside the controller's own bounds.
        setClipChildren(false);

        initPlayerActionControls(v);
    }

    /**
     * Each lookup needs v to be the inflated controller layout. Most steps skip a missing view,
     * but the fullscreen and slide lookups only store what they find, so a missing id leaves those
     * fields null.
     */
    private void initPlayerActionControls(View v) {
        initPauseButton(v);
        initFullscreenButton(v);
        initFastForwardButton(v);
        initRewindButton(v);
        initNextButton(v);
        initPreviousButton(v);
        initProgressSeekBar(v);
        initTotalTimeTextView(v);
        initCurrentTimeTextView(v);
        initFormatter();
        initSlideButton(v);
    }

    private void initFormatter() {
        // The formatter writes into the inherited formatBuilder, so formatted text builds up in
        // that shared buffer.
        formatter = new Formatter(formatBuilder, Locale.getDefault());
    }

    private void initCurrentTimeTextView(View v) {
        currentTime = (TextView) v.findViewById(R.id.time_current);
    }

    private void initTotalTimeTextView(View v) {
        endTime = (TextView) v.findViewById(R.id.time);
    }

    private void initProgressSeekBar(View v) {

        // The wrapper is used without a null check, so the layout must contain this id. The check
        // below covers only the inner seek bar.
        progressWithMarkers = (SeekBarWithMarkers) v.findViewById(R.id.mediacontroller_progress);
        progress = progressWithMarkers.getSeekBar();

        if (progress != null) {
            progress.setOnSeekBarChangeListener(mSeekListener);
            progress.setMax(SEEK_MAX);
        }
    }

    private void initPreviousButton(View v) {
        previousButton = (ImageButton) v.findViewById(R.id.prev);
        // Hidden only when the controller was built in code and no listeners are set yet.
        // Otherwise its visibility is left as the layout has it.
        if (previousButton != null && !fromXml && !listenersSet) {
            previousButton.setVisibility(View.GONE);
        }
    }

    private void initNextButton(View v) {
        nextButton = (ImageButton) v.findViewById(R.id.next);
        if (nextButton != null && !fromXml && !listenersSet) {
            nextButton.setVisibility(View.GONE);
        }
    }

    private void initRewindButton(View v) {
        rewindButton = (ImageButton) v.findViewById(R.id.rew);
        if (rewindButton != null) {
            rewindButton.setOnClickListener(mRewListener);
            // The click listener is attached in every case. Visibility follows useFastForward only
            // when not built from XML; for example, false gives GONE.
            if (!fromXml) {
                rewindButton.setVisibility(useFastForward ? View.VISIBLE : View.GONE);
            }
        }
    }

    private void initFastForwardButton(View v) {
        fastForwardButton = (ImageButton) v.findViewById(R.id.ffwd);
        if (fastForwardButton != null) {
            fastForwardButton.setOnClickListener(mFfwdListener);
            if (!fromXml) {
                fastForwardButton.setVisibility(useFastForward ? View.VISIBLE : View.GONE);
            }
        }
    }

    private void initFullscreenButton(View v) {
        fullscreenButton = (ImageButton) v.findViewById(R.id.fullscreen);
    }

    private void initPauseButton(View v) {
        pauseButton = (ImageButton) v.findViewById(R.id.playPauseBtnId);
        if (pauseButton != null) {
            // Gives the play/pause button the initial focus.
            pauseButton.requestFocus();
            pauseButton.setOnClickListener(mPauseListener);
        }
    }

    private void initSlideButton(View v) {
        slideButton = (SlideButton) v.findViewById(R.id.slideButton);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.video_controller_view;
    }

    @Override
    protected int getPauseButtonDrawableId() {
        return R.drawable.pause_icon;
    }

    @Override
    protected int getPlayButtonDrawableId() {
        return R.drawable.play_icon;
    }

    /**
     * Needs initControllerView to have run first, otherwise fullscreenButton is null.
     */
    public void setFullScreenButtonListener(OnClickListener onClickListener) {
        fullscreenButton.setOnClickListener(onClickListener);
    }

    @Override public void hide() {} // do not hide controller

    public void showFullScreenButton() {
        fullscreenButton.setVisibility(View.VISIBLE);
    }

    public void hideFullScreenButton() {
        fullscreenButton.setVisibility(View.GONE);
    }

    /**
     * The direction is inverted: isSlideUp true shows a down-facing slide button and false an
     * up-facing one. The fullscreen button is hidden first so only one of the two shows.
     */
    public void switchToSlideButton(boolean isSlideUp) {
        hideFullScreenButton();
        if (isSlideUp) {
            slideButton.setSlideButtonDown();
        } else {
            slideButton.setSlideButtonUp();
        }
        slideButton.showSlideButton();
    }

    /**
     * Reverse of switchToSlideButton, which brings the fullscreen button back in its place.
     */
    public void switchToFullscreenButton() {
        slideButton.hideSlideButton();
        showFullScreenButton();
    }

    /**
     * Shows the pause icon without waiting for a state change, so the button offers to pause once
     * playback starts.
     */
    public void changeIconOnVideoStarted() {
        pauseButton.setImageResource(getPauseButtonDrawableId());
    }

    /**
     * Exactly two markers are placed. Both times come from integer resources in seconds and are
     * passed with the total duration, also in seconds, so the values share one unit.
     */
    public void showMidrollMarkers(long totalVideoDurationInSeconds) {
        double[] whereShowMarkers = new double[2];
        whereShowMarkers[0] = getResources().getInteger(R.integer.fw_midroll_1_time_seconds);
        whereShowMarkers[1] = getResources().getInteger(R.integer.fw_midroll_2_time_seconds);
        progressWithMarkers.addMarkers(whereShowMarkers, totalVideoDurationInSeconds);
    }
}
