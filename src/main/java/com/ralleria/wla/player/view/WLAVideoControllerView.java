/*
 * Shows playback controls at the bottom of an anchor view and keeps them in step with a WLAPlayer.
 * setAnchorView inflates the subclass layout and binds it. show adds the view to the anchor,
 * starts a progress loop on a main-thread handler and schedules an auto-hide; hide removes the
 * view and stops the loop. Clicks and seek-bar drags call the player, then refresh the labels and
 * restart the hide timer, and the dragging flag holds off progress updates while a finger is on
 * the bar.
 */
package com.ralleria.wla.player.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ralleria.wla.player.player.WLAPlayer;

import java.lang.ref.WeakReference;
import java.util.Formatter;

/**
 * Media controller over a WLAPlayer: play/pause, seek bar, current and total time. Subclasses give
 * the layout and bind its views in initControllerView; while shown, progress is polled from the
 * player every second.
 */
public abstract class WLAVideoControllerView extends FrameLayout {

    /**
     * Milliseconds before auto-hide; FADE_OUT and SHOW_PROGRESS are the handler's message codes.
     */
    private static final int DEFAULT_TIMEOUT = 3000;
    private static final int FADE_OUT = 1;
    private static final int SHOW_PROGRESS = 2;
    /**
     * Seek steps, in milliseconds, for the rewind and fast-forward listeners.
     */
    private static final int REWIND_MS = 5000;
    private static final int FAST_FORWARD_MS = 15000;

    protected WLAPlayer player;
    protected ViewGroup anchor;
    protected View root;
    protected View topActionBar;
    protected SeekBar progress;
    protected TextView endTime;
    protected TextView currentTime;
    protected boolean showing;
    protected boolean dragging;
    protected boolean useFastForward;
    protected boolean fromXml;
    protected boolean listenersSet;
    /**
     * stringForTime empties this buffer to length 0 before each call to formatter.
     */
    protected StringBuilder formatBuilder = new StringBuilder();
    protected Formatter formatter;
    protected ImageButton pauseButton;
    protected ImageButton fastForwardButton;
    protected ImageButton rewindButton;
    protected ImageButton nextButton;
    protected ImageButton previousButton;

    /**
     * Holds the view only weakly and runs on the main looper, so delayed messages do not keep a
     * dropped controller alive and can touch views.
     */
    private final Handler handler = new MessageHandler(this);

    public WLAVideoControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        useFastForward = true;
        fromXml = true;
    }

    public WLAVideoControllerView(Context context, boolean useFastForward) {
        this(context, useFastForward, null);
    }

    /**
     * Controllers built in code start with fromXml false; the top bar given here can be replaced
     * by setAnchorView.
     */
    public WLAVideoControllerView(Context context, boolean useFastForward, View topActionBar) {
        super(context);
        this.useFastForward = useFastForward;
        this.topActionBar = topActionBar;
    }

    public WLAVideoControllerView(Context context) {
        this(context, true);
    }

    protected abstract int getLayoutResourceId();

    protected abstract int getPauseButtonDrawableId();

    protected abstract int getPlayButtonDrawableId();

    protected abstract void initControllerView(View v);

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // root is set only by setAnchorView, so this binds views only if an anchor was set before
        // inflation finished.
        if (root != null) {
            initControllerView(root);
        }
    }

    public void setMediaPlayer(WLAPlayer player) {
        this.player = player;
        // Refreshes the play/pause icon at once; this does nothing until initControllerView has
        // set pauseButton.
        updatePausePlay();
    }

    /**
     * The controller is added to the anchor (at its bottom) when shown; a given top bar is shown
     * and hidden with it.
     */
    public void setAnchorView(ViewGroup view, View topActionBar) {
        anchor = view;
        if (topActionBar != null) {
            this.topActionBar = topActionBar;
        }
        // Drops any earlier layout, so calling this again rebinds the controller to freshly
        // inflated views.
        removeAllViews();
        root = LayoutInflater.from(getContext()).inflate(getLayoutResourceId(), null);
        initControllerView(root);
        addView(root, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void show() {
        show(DEFAULT_TIMEOUT);
    }

    /**
     * A timeout of 0 keeps the controller shown until hide().
     */
    public void show(int timeout) {
        // The view is added to the anchor only once; calls made while already showing just refresh
        // state and restart the timers.
        if (!showing && anchor != null) {
            setProgress();
            if (pauseButton != null) {
                pauseButton.requestFocus();
            }
            anchor.addView(this, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            showing = true;
        }
        if (topActionBar != null) {
            topActionBar.setVisibility(VISIBLE);
        }
        updatePausePlay();
        // One polling chain at a time.
        handler.removeMessages(SHOW_PROGRESS);
        handler.sendEmptyMessage(SHOW_PROGRESS);
        // Any pending hide is cancelled, so the timeout counts from this call: show() at 0 and
        // again at 2000 hides at 5000.
        handler.removeMessages(FADE_OUT);
        if (timeout != 0) {
            handler.sendEmptyMessageDelayed(FADE_OUT, timeout);
        }
    }

    public boolean isShowing() {
        return showing;
    }

    public void hide() {
        // Without an anchor nothing can be removed, and showing keeps its value.
        if (anchor == null) {
            return;
        }
        anchor.removeView(this);
        if (topActionBar != null) {
            topActionBar.setVisibility(GONE);
        }
        // Only the progress loop is stopped; a FADE_OUT still pending calls hide again, which then
        // finds nothing to remove.
        handler.removeMessages(SHOW_PROGRESS);
        showing = false;
    }

    /**
     * Truncates to whole seconds: 3725400 ms gives 1:02:05, and 65999 ms gives 01:05.
     */
    protected String stringForTime(int timeMs) {
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        formatBuilder.setLength(0);
        if (hours > 0) {
            return formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        }
        return formatter.format("%02d:%02d", minutes, seconds).toString();
    }

    protected int setProgress() {
        if (player == null || dragging) {
            return 0;
        }
        int position = player.getCurrentPosition();
        int duration = player.getDuration();
        if (progress != null) {
            if (duration > 0) {
                // Scaled in long arithmetic: max 1000, position 90000, duration 1200000 gives 75.
                // A duration of zero or less leaves the bar where it was.
                progress.setProgress((int) ((long) progress.getMax() * position / duration));
            }
            // Buffer percentage mapped onto the bar: 40 percent of max 1000 is 400.
            progress.setSecondaryProgress(player.getBufferPercentage() * progress.getMax() / 100);
        }
        if (endTime != null) {
            endTime.setText(stringForTime(duration));
        }
        if (currentTime != null) {
            currentTime.setText(stringForTime(position));
        }
        // The handler uses this position to land its next tick on a whole second; 0 is returned
        // when the update is skipped.
        return position;
    }

    public void updatePausePlay() {
        if (pauseButton == null || player == null) {
            return;
        }
        pauseButton.setImageResource(player.isPlaying() ? getPauseButtonDrawableId() : getPlayButtonDrawableId());
    }

    protected void doPauseResume() {
        if (player == null) {
            return;
        }
        if (player.isPlaying()) {
            player.pause();
        } else {
            player.resume();
        }
        updatePausePlay();
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Views not yet bound are null and skipped, so this works before initControllerView has
        // run.
        for (View button : new View[]{pauseButton, fastForwardButton, rewindButton, nextButton, previousButton, progress}) {
            if (button != null) {
                button.setEnabled(enabled);
            }
        }
        super.setEnabled(enabled);
    }

    private void seekBy(int deltaMs) {
        if (player != null) {
            // The target is not clamped here; bounds are left to the player's seekTo.
            player.seekTo(player.getCurrentPosition() + deltaMs);
            player.seekEnds();
            setProgress();
            show(DEFAULT_TIMEOUT);
        }
    }

    protected OnClickListener mPauseListener = new OnClickListener() {
        public void onClick(View v) {
            doPauseResume();
            show(DEFAULT_TIMEOUT);
        }
    };

    protected OnClickListener mRewListener = new OnClickListener() {
        public void onClick(View v) {
            seekBy(-REWIND_MS);
        }
    };

    protected OnClickListener mFfwdListener = new OnClickListener() {
        public void onClick(View v) {
            seekBy(FAST_FORWARD_MS);
        }
    };

    protected SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
        public void onStartTrackingTouch(SeekBar bar) {
            // show(0) cancels auto-hide while the finger is down; dragging and the removed
            // SHOW_PROGRESS keep setProgress from moving the thumb.
            show(0);
            dragging = true;
            handler.removeMessages(SHOW_PROGRESS);
        }

        public void onProgressChanged(SeekBar bar, int progressValue, boolean fromUser) {
            // Changes made by setProgress arrive with fromUser false and are ignored, so only
            // drags seek.
            if (player == null || !fromUser) {
                return;
            }
            // Inverse of setProgress's scaling: progress 500 of max 1000 on a 600000 ms video
            // seeks to 300000.
            int newPosition = (int) ((long) player.getDuration() * progressValue / bar.getMax());
            player.seekTo(newPosition);
            if (currentTime != null) {
                currentTime.setText(stringForTime(newPosition));
            }
        }

        public void onStopTrackingTouch(SeekBar bar) {
            // Cleared before setProgress, which would otherwise return early.
            dragging = false;
            if (player != null) {
                player.seekEnds();
            }
            setProgress();
            updatePausePlay();
            // Restarts the progress loop that onStartTrackingTouch stopped, along with a fresh
            // auto-hide timer.
            show(DEFAULT_TIMEOUT);
        }
    };

    private static class MessageHandler extends Handler {
        private final WeakReference<WLAVideoControllerView> view;

        MessageHandler(WLAVideoControllerView view) {
            super(Looper.getMainLooper());
            this.view = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            // The controller may already have been collected, in which case the message is
            // dropped.
            WLAVideoControllerView controller = view.get();
            if (controller == null) {
                return;
            }
            if (msg.what == FADE_OUT) {
                controller.hide();
            } else if (msg.what == SHOW_PROGRESS) {
                int position = controller.setProgress();
                // The loop reschedules itself only while shown and not dragging, so hide or the
                // start of a drag ends it.
                if (!controller.dragging && controller.showing) {
                    // Delay to the next whole second of playback: position 12345 gives 1000 - 345
                    // = 655 ms.
                    sendEmptyMessageDelayed(SHOW_PROGRESS, 1000 - (position % 1000));
                }
            }
        }
    }
}
