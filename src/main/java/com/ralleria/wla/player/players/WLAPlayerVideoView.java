/*
 * Wraps an Android VideoView to play either one video or a playlist of segments, turning
 * MediaPlayer and ad callbacks into events for the observers held in WLAObserversHandler. A
 * prepare call sets the mode, installs the internal listeners and loads the Uri. The prepared
 * callback computes the duration, then either raises PREPARED (first prepare of a single video or
 * of the first playlist video) or starts playback at once. start() plays when the duration is
 * positive and posts a main-thread runnable that every 500 ms reports the position, toggles the
 * spinner and asks the playlist helper whether to prebuffer the next segment.
 * WLAPlayerVideoViewPlaylist owns the segment views and calls back when the current VideoView
 * changes, while the FreeWheel ads controller calls back to hide or show the video around ad
 * slots; the pause, completion, duration and mode fields are shared by all these paths.
 */
package com.ralleria.wla.player.players;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.AttrRes;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.ralleria.wla.player.R;
import com.ralleria.wla.player.WLAPlayerLogger;
import com.ralleria.wla.player.ads.WLAVideoAdsController;
import com.ralleria.wla.player.ads.WLAVideoAdsControllerCallback;
import com.ralleria.wla.player.ads.WLAVideoAdsControllerFactory;
import com.ralleria.wla.player.errors.WLAPlayerError;
import com.ralleria.wla.player.event.WLAPlayerEvent;
import com.ralleria.wla.player.event.WLAPlayerEventNoData;
import com.ralleria.wla.player.event.WLAPlayerEventType;
import com.ralleria.wla.player.event.freewheel.ad.WLAPlayerEventFreeWheelAdInSlotEnded;
import com.ralleria.wla.player.event.freewheel.ad.WLAPlayerEventFreeWheelAdInSlotStarted;
import com.ralleria.wla.player.event.freewheel.model.WLAFreeWheelPlayerEventData;
import com.ralleria.wla.player.event.player.WLAPlayerEventPlaybackStarted;
import com.ralleria.wla.player.event.player.WLAPlayerEventResumed;
import com.ralleria.wla.player.freewheel.WLAFreeWheelProfile;
import com.ralleria.wla.player.freewheel.WLAFreeWheelRoll;
import com.ralleria.wla.player.model.WLAPlaylistVideo;
import com.ralleria.wla.player.observer.WLAPlayerObserver;
import com.ralleria.wla.player.player.WLAPlayer;
import com.ralleria.wla.player.providers.WLAFallbackDurationProvider;
import com.ralleria.wla.player.tracking.WLAComscoreClipCountProvider;
import com.ralleria.wla.player.tracking.WLADefaultComscoreClipCountProvider;
import com.ralleria.wla.player.utils.WLAPlayerUtils;

import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Instances are built only through the getInstance factories, because the constructor is private.
 * The constructor needs a non-null activity and container, and it adds a spinner to that
 * container.
 */
@SuppressLint("NewApi")
class WLAPlayerVideoView implements WLAPlayer {

    /**
     * Interval between position ticks. The same tick also drives the spinner check and the
     * prebuffer check.
     */
    private static final long POSITION_CHECK_DELAY_MS = 500;
    /**
     * Static handler shared by every instance. Each instance posts its own PositionSending object,
     * so removeCallbacks on it touches only that instance's loop.
     */
    private static final Handler mainThreadHandler = new Handler(Looper.getMainLooper());

    /**
     * Every player event, error, position update and ad time update goes out through this handler.
     */
    private final WLAObserversHandler wlaObserversHandler = new WLAObserversHandler();
    /**
     * The activity is held weakly. get() is read in the constructor, in initPlayer and in
     * onDetach.
     */
    private final WeakReference<Activity> activityWeakReference;
    private final FrameLayout playerContainer;

    /**
     * Pending seek for the next start(). start() applies it only when it is greater than 0, so
     * Long.MIN_VALUE or any other non-positive value means no seek is pending.
     */
    private long seekToPositionAfterVideoFromPlaylistSwitched = Long.MIN_VALUE;
    /**
     * Consulted only outside playlist mode, when the MediaPlayer is null or reports a duration of
     * 0.
     */
    private WLAFallbackDurationProvider fallbackDurationProvider = null;

    /**
     * The view that all playback calls go to. In playlist mode the playlist helper swaps it
     * through onCurrentVideoViewChangedFromPlaylist.
     */
    private VideoView videoView;
    private ProgressBar progressBar;
    private Uri videoUri;
    /**
     * Null until the first prepare call, which sets it to VIDEO or PLAYLIST.
     */
    private PlayerMode playerMode;

    /**
     * Position in ms that resume() seeks to when the view does not start playing. setVideoPaused
     * keeps it, and seekTo overwrites it while paused.
     */
    private int pausedTimePosition = 0;
    /**
     * Set on each prepared callback. startVideoInternal refuses to play while it is 0 or negative.
     */
    private int videoDuration = 0;

    private boolean isPaused = false;
    private boolean isCompleted = false;
    /**
     * Set to true by setupBeforePrepare and cleared after the first actionsAfterPrepare. It
     * decides whether PREPARED is raised or playback starts directly.
     */
    private boolean firstPrepare = true;
    /**
     * Raw position of the last seekTo, passed to the playlist helper in seekEnds.
     */
    private long lastSeekPosition = 0;
    /**
     * Position seen at the previous tick. It is reset to 0 whenever position sending starts or
     * stops and on each prepare.
     */
    private long lastPlayerPosition = 0;

    private WLAVideoAdsController videoAdsController;
    private WLAPlayerVideoViewPlaylist playlistVideoView;
    private WLAComscoreClipCountProvider comscoreClipCountProvider;

    /**
     * Receives segment changes, stops, prepares and errors from the playlist helper and turns them
     * into this player's state changes and events.
     */
    private final WLAPlayerVideoViewPlaylist.OnPlaylistVideoViewCallbacks onPlaylistVideoViewCallbacks =
            new WLAPlayerVideoViewPlaylist.OnPlaylistVideoViewCallbacks() {
                @Override
                public void onCurrentVideoViewChangedFromPlaylist(VideoView currentVideoView) {
                    // Swapping detaches this player's listeners from the previous view before
                    // PLAY_NEXT_SEGMENT is raised. The completion of the previous video no longer
                    // holds.
                    setVideoView(currentVideoView);
                    setVideoCompleted(false);

                    wlaObserversHandler.onPlayerEvent(WLAPlayerEventNoData.getInstance(WLAPlayerEventType.PLAY_NEXT_SEGMENT));
                }

                @Override
                public void onStopFromPlaylist() {
                    WLAPlayerLogger.d("Player stopped from playlist");
                    // Goes through the public stop(), so observers get STOPPED and position
                    // updates end.
                    stop();
                }

                @Override
                public void onStartPreparingVideoWhenWasNotPrebuffered() {
                    // The spinner stays up until the segment is prepared; actionsAfterPrepare in
                    // onPreparedFromPlaylist hides it.
                    progressBarVisible(true);
                }

                @Override
                public void onPreparedFromPlaylist(MediaPlayer mp, long seekToPositionAfterPrepared) {
                    WLAPlayerLogger.d("+++++ onPreparedFromPlaylist +++++");
                    // Passing true reinstalls the completion, error and info listeners on the
                    // current view and also clears its prepared listener.
                    setListenersAndRemovePrepareListener(true);

                    // Stored before actionsAfterPrepare, because for a later segment that path
                    // calls start(), which consumes it. For example, 30000 here makes start() call
                    // seekTo(30000) and then reset the field to a negative value.
                    seekToPositionAfterVideoFromPlaylistSwitched = seekToPositionAfterPrepared;
                    actionsAfterPrepare(mp);

                    WLAPlayerLogger.d("----- onPreparedFromPlaylist -----");
                }

                @Override
                public void onErrorFromPlaylist(MediaPlayer mp, int what, int extra) {
                    // Playlist segment errors go through the same path as errors from the main
                    // view: the spinner is hidden and INTERNAL_ERROR is raised with the codes.
                    actionsAfterPlayerError(WLAPlayerError.INTERNAL_ERROR, what, extra);
                }
            };

    /**
     * One runnable per player. It holds the player only weakly, see PositionSending.
     */
    private PositionSending positionSendingRunnable = new PositionSending(this);

    private MediaPlayer.OnPreparedListener internalOnPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            WLAPlayerLogger.d("+++++ internal onPrepared +++++");
            // Runs for prepares started by prepareVideo and preparePlaylist, which install this
            // listener in prepareVideoInternal.
            actionsAfterPrepare(mp);
            WLAPlayerLogger.d("----- internal onPrepared -----");
        }
    };

    MediaPlayer.OnCompletionListener internalOnCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mMediaPlayer) {
            WLAPlayerLogger.d("+++++ internal onCompletion +++++");

            // Unpausing first resets pausedTimePosition to 0. Marking the video completed then
            // makes later pause() calls do nothing.
            setVideoPaused(false);
            setVideoCompleted(true);

            // A single video sends SINGLE_VIDEO_COMPLETE and a last playlist video sends
            // PLAYLIST_COMPLETE, each followed by VIDEO_PLAYBACK_COMPLETE. An intermediate
            // playlist video sends neither.
            if (isPlayingSingleVideo()) {
                sendVideoCompleteEvent(WLAPlayerEventNoData.getInstance(WLAPlayerEventType.SINGLE_VIDEO_COMPLETE));
            } else if (inPlaylistModeAndLastVideoIsPlaying()) {
                sendVideoCompleteEvent(WLAPlayerEventNoData.getInstance(WLAPlayerEventType.PLAYLIST_COMPLETE));
            }

            // Position ticks stop once a video finishes, before the playlist helper is told of the
            // completion.
            stopSendingVideoPosition();

            if (PlayerMode.PLAYLIST == playerMode) {
                // Runs after the complete events are sent, so observers see them before the
                // playlist helper acts on the finished segment.
                playlistVideoView.onVideoCompleted();
            }

            WLAPlayerLogger.d("----- internal onCompletion -----");
        }
    };

    private MediaPlayer.OnErrorListener internOnErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            WLAPlayerLogger.d("+++++ internal onError +++++");
            actionsAfterPlayerError(WLAPlayerError.INTERNAL_ERROR, what, extra);
            WLAPlayerLogger.d("----- internal onError -----");
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener and VideoView shows no error dialog of its own.
            return true;
        }
    };

    private MediaPlayer.OnInfoListener internalOnInfoListener = new MediaPlayer.OnInfoListener() {

        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            //This listener required API 17+
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                progressBarVisible(true);
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                progressBarVisible(false);
            }
            // Returning false reports the info as not consumed by this listener.
            return false;
        }
    };

    /**
     * Callbacks from the ads controller. They hide the main video during ad slots, show it again
     * afterwards and forward ad events to observers.
     */
    private WLAVideoAdsControllerCallback freeWheelCallback = new WLAVideoAdsControllerCallback() {
        @Override
        public void onAdRequestFailed() {
            // A failed ad request makes the main video visible again.
            videoView.setVisibility(View.VISIBLE);

            wlaObserversHandler.onPlayerEvent(WLAPlayerEventNoData.getInstance(WLAPlayerEventType.FREEWHEEL_AD_REQUEST_FAILED));
        }

        @Override
        public void onPrerollSlotStarted() {
            videoView.setVisibility(View.GONE);
            progressBarVisible(false);

            wlaObserversHandler.onPlayerEvent(WLAPlayerEventNoData.getInstance(WLAPlayerEventType.FREEWHEEL_PREROLL_SLOT_STARTED));
        }

        @Override
        public void onMidrollSlotStarted() {
            // pause() runs while the main video is still visible and playing, so setVideoPaused
            // records its position for the later resume in backToMainVideoPlay.
            pause();
            videoView.setVisibility(View.GONE);
            progressBarVisible(false);

            wlaObserversHandler.onPlayerEvent(WLAPlayerEventNoData.getInstance(WLAPlayerEventType.FREEWHEEL_MIDROLL_SLOT_STARTED));
        }

        @Override
        public void onPostrollSlotStarted() {
            videoView.setVisibility(View.GONE);
            progressBarVisible(false);

            wlaObserversHandler.onPlayerEvent(WLAPlayerEventNoData.getInstance(WLAPlayerEventType.FREEWHEEL_POSTROLL_SLOT_STARTED));
        }

        @Override
        public void onSlotEnded() {
            videoView.setVisibility(View.VISIBLE);
            // The spinner is shown after a slot, and the next position tick hides it once the main
            // content moves forward while playing.
            progressBarVisible(true);

            wlaObserversHandler.onPlayerEvent(WLAPlayerEventNoData.getInstance(WLAPlayerEventType.FREEWHEEL_SLOT_ENDED));
        }

        @Override
        public void onAdInPrerollSlotStarted(WLAFreeWheelPlayerEventData freeWheelPlayerEventData) {
            // The clip counter is advanced before it is read, so each ad event carries the count
            // that includes that ad.
            comscoreClipCountProvider.onNextAdStarted();
            freeWheelPlayerEventData.setClipNumberCount(comscoreClipCountProvider.getClipCount());

            wlaObserversHandler.onPlayerEvent(new WLAPlayerEventFreeWheelAdInSlotStarted(
                    WLAPlayerEventType.FREEWHEEL_AD_IN_PREROLL_SLOT_STARTED, freeWheelPlayerEventData));
        }

        @Override
        public void onAdInMidrollSlotStarted(WLAFreeWheelPlayerEventData freeWheelPlayerEventData) {
            comscoreClipCountProvider.onNextAdStarted();
            freeWheelPlayerEventData.setClipNumberCount(comscoreClipCountProvider.getClipCount());

            wlaObserversHandler.onPlayerEvent(new WLAPlayerEventFreeWheelAdInSlotStarted(
                    WLAPlayerEventType.FREEWHEEL_AD_IN_MIDROLL_SLOT_STARTED, freeWheelPlayerEventData));
        }

        @Override
        public void onAdInPostrollSlotStarted(WLAFreeWheelPlayerEventData freeWheelPlayerEventData) {
            comscoreClipCountProvider.onNextAdStarted();
            freeWheelPlayerEventData.setClipNumberCount(comscoreClipCountProvider.getClipCount());

            wlaObserversHandler.onPlayerEvent(new WLAPlayerEventFreeWheelAdInSlotStarted(
                    WLAPlayerEventType.FREEWHEEL_AD_IN_POSTROLL_SLOT_STARTED, freeWheelPlayerEventData));
        }

        @Override
        public void onAdInSlotEnded(long totalAdDuration, TimeUnit timeUnit) {
            wlaObserversHandler.onPlayerEvent(new WLAPlayerEventFreeWheelAdInSlotEnded(
                    totalAdDuration, timeUnit));
        }

        @Override
        public void onAdClick() {
            wlaObserversHandler.onPlayerEvent(WLAPlayerEventNoData.getInstance(WLAPlayerEventType.FREEWHEEL_ON_AD_CLICK));
        }

        @Override
        public void backToMainVideoPlay() {
            videoView.setVisibility(View.VISIBLE);

            // Main content paused by a midroll resumes from its stored position. Otherwise start()
            // runs, which checks the duration, starts playback and starts the position ticks.
            if(isPaused) {
                resume();
            } else {
                start();
            }
        }

        @Override
        public void showPlayerView() {
            videoView.setVisibility(View.VISIBLE);
        }

        @Override
        public int getVideoDuration() {
            // Gives the ads controller the duration computed at prepare, which is 0 before any
            // prepare.
            return getDuration();
        }

        @Override
        public void onAdBufferingStart() {
            progressBarVisible(true);
        }

        @Override
        public void onAdBufferingEnd() {
            progressBarVisible(false);
        }

        @Override
        public void onFreeWheelAdTimeUpdates(double totalSlotTimeLeft, double currentAdTimeLeft,
                                             TimeUnit measureUnit) {
            wlaObserversHandler.onFreeWheelAdTimeUpdates(totalSlotTimeLeft, currentAdTimeLeft, measureUnit);
        }
    };

    private WLAPlayerVideoView(Activity activity, FrameLayout playerContainer,
                               @AttrRes int customProgressBarStyle) {
        // Both arguments are checked before any field is set, so a null argument makes
        // construction fail without touching the container.
        if (activity == null) {
            throw new IllegalArgumentException("Parameter activity cannot be null");
        }
        if (playerContainer == null) {
            throw new IllegalArgumentException("ViewGroup player container parameter cannot be null!");
        }
        this.playerContainer = playerContainer;
        this.activityWeakReference = new WeakReference<>(activity);

        // The ads controller and the playlist helper are both created before initPlayer, because
        // initPlayer registers the controller and takes the first view from the helper.
        this.videoAdsController = WLAVideoAdsControllerFactory
                .newInstance(this.activityWeakReference.get(), playerContainer, freeWheelCallback);
        this.playlistVideoView = new WLAPlayerVideoViewPlaylist(this.activityWeakReference.get(),
                playerContainer, onPlaylistVideoViewCallbacks);
        this.comscoreClipCountProvider = new WLADefaultComscoreClipCountProvider();

        // The spinner must exist before initPlayer, because initPlayer calls progressBarVisible,
        // which dereferences progressBar.
        addProgressBar(this.activityWeakReference.get(), playerContainer, customProgressBarStyle);
        // The playlist helper's current view becomes the player's view in both modes, including
        // single-video mode.
        initPlayer(this.playlistVideoView.getCurrentVideoView());
    }

    public static WLAPlayerVideoView getInstance(Activity activity, FrameLayout playerContainer) {
        // DEFAULT_DEF_STYLE selects the platform default progress bar style in addProgressBar.
        return new WLAPlayerVideoView(activity, playerContainer, WLAPlayer.DEFAULT_DEF_STYLE);
    }

    public static WLAPlayerVideoView getInstance(Activity activity, FrameLayout playerContainer,
                                          @AttrRes int customProgressBarStyle) {
        return new WLAPlayerVideoView(activity, playerContainer, customProgressBarStyle);
    }

    @Override
    public void addObserver(WLAPlayerObserver wlaPlayerObserver) {
        addObserver(wlaPlayerObserver, null);
    }

    @Override
    public void addObserver(WLAPlayerObserver wlaPlayerObserver, WLAPlayerEvent[] exceptEvents) {
        // Null observers are rejected here. A null exceptEvents array is passed on unchanged, as
        // addObserver(observer) does.
        if (wlaPlayerObserver == null) {
            throw new IllegalArgumentException("WLAPlayerObserver parameter cannot be null!");
        }
        wlaObserversHandler.addObserver(wlaPlayerObserver, exceptEvents);
    }

    @Override
    public void removeObserver(WLAPlayerObserver wlaPlayerObserver) {
        wlaObserversHandler.removeObserver(wlaPlayerObserver);
    }

    @Override
    public void setFallbackDurationProvider(WLAFallbackDurationProvider fallbackDurationProvider) {
        // Passing null has the same effect as removeFallbackDurationProvider.
        this.fallbackDurationProvider = fallbackDurationProvider;
    }

    @Override
    public void removeFallbackDurationProvider() {
        fallbackDurationProvider = null;
    }

    @Override
    public void prepareVideo(String videoPath) {
        WLAPlayerLogger.d("+++++ prepareVideo +++++");
        // The mode is set, the spinner shown and firstPrepare set before loading, so the later
        // prepared callback raises PREPARED and any error below can hide the spinner again.
        setupBeforePrepare(PlayerMode.VIDEO);

        try {
            prepareVideoInternal(Uri.parse(videoPath), videoView, internalOnPreparedListener);
        } catch (IllegalStateException e) {
            WLAPlayerLogger.e("Prepare playlist in not right state!", e);
            actionsAfterPlayerError(WLAPlayerError.ILLEGAL_STATE);
        } catch (MalformedURLException e) {
            WLAPlayerLogger.e("Cannot prepare video - invalid Uri!", e);
            actionsAfterPlayerError(WLAPlayerError.INVALID_URI);
        }

        WLAPlayerLogger.d("----- prepareVideo -----");
    }

    @Override
    public void prepareVideo(Uri videoUri) {
        WLAPlayerLogger.d("+++++ prepareVideo +++++");
        setupBeforePrepare(PlayerMode.VIDEO);

        try {
            // Same path as the String overload, minus the parsing step.
            prepareVideoInternal(videoUri, videoView, internalOnPreparedListener);
        } catch (IllegalStateException e) {
            WLAPlayerLogger.e("Prepare playlist in not right state!", e);
            actionsAfterPlayerError(WLAPlayerError.ILLEGAL_STATE);
        } catch (MalformedURLException e) {
            WLAPlayerLogger.e("Cannot prepare video - invalid Uri!", e);
            actionsAfterPlayerError(WLAPlayerError.INVALID_URI);
        }

        WLAPlayerLogger.d("----- prepareVideo -----");
    }

    @Override
    public Uri getVideoUri() {
        return this.videoUri;
    }

    @Override
    public void preparePlaylist(List<WLAPlaylistVideo> playlist) {
        WLAPlayerLogger.d("+++++ preparePlaylist +++++");
        setupBeforePrepare(PlayerMode.PLAYLIST);

        // The playlist is handed to the helper before its current video is read for the first
        // load.
        playlistVideoView.prepare(playlist);

        try {
            // The first segment loads on this.videoView, the helper's current view set in
            // initPlayer or by the last view-change callback.
            prepareVideoInternal(playlistVideoView.getCurrentPlaylistVideo().getUri(),
                    videoView, internalOnPreparedListener);
        } catch (IllegalStateException | NullPointerException e) {
            WLAPlayerLogger.e("Prepare playlist in not right state!", e);
            actionsAfterPlayerError(WLAPlayerError.ILLEGAL_STATE);
        } catch (MalformedURLException e) {
            WLAPlayerLogger.e("Cannot prepare playlist - invalid Uri!", e);
            actionsAfterPlayerError(WLAPlayerError.INVALID_URI);
        }

        WLAPlayerLogger.d("----- preparePlaylist -----");
    }

    @Override
    public void start() {
        WLAPlayerLogger.d("+++++ start +++++");
        // startVideoInternal may report an error instead of playing when the duration is not
        // positive. The pending seek below is applied in either case.
        startVideoInternal(videoView);

        // The cast to int keeps values up to Integer.MAX_VALUE ms. After the seek the field is set
        // to a negative value, so the seek happens at most once.
        if (seekToPositionAfterVideoFromPlaylistSwitched > 0) {
            seekTo((int) seekToPositionAfterVideoFromPlaylistSwitched);
            seekToPositionAfterVideoFromPlaylistSwitched = Integer.MIN_VALUE;
        }

        WLAPlayerLogger.d("----- start -----");
    }

    @Override
    public void pause() {
        WLAPlayerLogger.d("+++++ pause +++++");

        // Once the video has completed, pause does nothing and raises no PAUSED event.
        if(!isCompleted()) {
            progressBarVisible(false);
            // The pause flag is set before the view is paused, so setVideoPaused still sees
            // isPlaying() true and captures the current position.
            setVideoPaused(true);
            videoView.pause();

            wlaObserversHandler.onPlayerEvent(WLAPlayerEventNoData.getInstance(WLAPlayerEventType.PAUSED));

            stopSendingVideoPosition();
        }

        WLAPlayerLogger.d("----- pause -----");
    }

    @Override
    public void resume() {
        WLAPlayerLogger.d("+++++ resume +++++");

        if (isPaused()) {
            // If the view still reports not playing after start(), the stored position is sought.
            // Because isPaused is still true at that point, seekTo also stores the position again.
            videoView.start();
            if(!videoView.isPlaying()) {
                this.seekTo(pausedTimePosition);
            }
            videoView.invalidate();

            // The resumed event carries the main-content clip count, unchanged by the resume.
            wlaObserversHandler.onPlayerEvent(new WLAPlayerEventResumed(comscoreClipCountProvider.getMainContentClipCount()));

            // The pause flag is cleared only after the seek, because clearing it resets
            // pausedTimePosition to 0.
            setVideoPaused(false);
            startSendingVideoPosition();
        }

        WLAPlayerLogger.d("----- resume -----");
    }

    @Override
    public void stop() {
        WLAPlayerLogger.d("+++++ stop +++++");

        progressBarVisible(false);
        // Stopping does not change isCompleted. A later pause after a completed video therefore
        // stays a no-op until the next prepare.
        videoView.stopPlayback();

        wlaObserversHandler.onPlayerEvent(WLAPlayerEventNoData.getInstance(WLAPlayerEventType.STOPPED));

        setVideoPaused(false);
        stopSendingVideoPosition();

        WLAPlayerLogger.d("----- stop -----");
    }

    @Override
    public void onDetach() {
        // Removes the spinner added by the constructor and lets the ads controller unregister from
        // the activity still referenced, then detach.
        if (progressBar != null) {
            playerContainer.removeView(progressBar);
        }

        if (videoAdsController != null) {
            videoAdsController.unregisterActivityCallbacks(this.activityWeakReference.get());
            videoAdsController.onDetach();
        }
    }

    @Override
    public int getDuration() {
        // For a single video this is the MediaPlayer or fallback duration; for a playlist it is
        // the whole playlist; otherwise it is 0.
        return videoDuration;
    }

    @Override
    public int getCurrentPosition() {
        // In playlist mode the segment-local position is converted to a position on the whole
        // playlist's timeline.
        int videoCurrentPosition = videoView.getCurrentPosition();
        if (PlayerMode.PLAYLIST == playerMode) {
            videoCurrentPosition = playlistVideoView
                    .returnCurrentPositionInPlaylist(videoCurrentPosition);
        }
        return videoCurrentPosition;
    }

    @Override
    public List<WLAPlaylistVideo> getPlaylist() {
        // Returns null in VIDEO mode and before any prepare, when playerMode is still null.
        return PlayerMode.PLAYLIST == playerMode ? playlistVideoView.getPlaylist() : null;
    }

    @Override
    public int getCurrentPlayingSegmentIndex() {
        // Only VIDEO mode returns 0. Before any prepare playerMode is null, so the index comes
        // from the playlist helper.
        return isPlayingSingleVideo() ? 0 : playlistVideoView.getCurrentPlaylistVideoIndex();
    }

    @Override
    public int getLastPlayedSegmentIndex() {
        // Read from the playlist helper in every mode. startVideoInternal compares this value with
        // UNKNOWN_SEGMENT_INDEX.
        return playlistVideoView.getLastPlayedSegmentIndex();
    }


    @Override
    public void seekTo(int position) {
        // The raw, playlist-wide position is kept for seekEnds before any conversion.
        lastSeekPosition = position;
        int positionToSeek = position;
        // While paused, the requested position becomes the resume target. It is stored
        // unconverted, and resume passes it back through seekTo.
        if (isPaused) {
            pausedTimePosition = position;
        }

        // A playlist position is converted only when the helper reports it inside the current
        // segment. Any other position is passed unchanged to the current view.
        if (PlayerMode.PLAYLIST == playerMode && playlistVideoView.positionInCurrentVideoRange(position)) {
            positionToSeek = (int) playlistVideoView.getSeekProperPositionByPosition(positionToSeek);
        }

        videoView.seekTo(positionToSeek);
    }

    @Override
    public void seekEnds() {
        // Nothing happens while paused. During playback the spinner shows until a position tick
        // sees the playhead move forward.
        if (!isPaused()) {
            progressBarVisible(true);

            if (PlayerMode.PLAYLIST == playerMode) {
                // The helper gets the last requested playlist-wide position, not the converted one
                // that went to the view.
                playlistVideoView.seekEnds(lastSeekPosition);
            }
        }
    }

    @Override
    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    @Override
    public boolean isPaused() {
        return isPaused;
    }

    @Override
    public boolean isCompleted() {
        return isCompleted;
    }

    @Override
    public int getBufferPercentage() {
        return videoView.getBufferPercentage();
    }

    @Override
    public boolean canPause() {
        return videoView.canPause();
    }

    @Override
    public boolean canSeekBackward() {
        return videoView.canSeekBackward();
    }

    @Override
    public boolean canSeekForward() {
        return videoView.canSeekForward();
    }

    /**
     * Hides the spinner, installs the listeners on the given view, then registers the ads
     * controller with the activity.
     */
    private void initPlayer(VideoView videoViewToSet) {
        this.progressBarVisible(false);
        this.setVideoView(videoViewToSet);
        videoAdsController.registerActivityCallbacks(this.activityWeakReference.get());
    }

    @SuppressWarnings("deprecation")
    private void addProgressBar(Context context, ViewGroup playerContainer, @AttrRes int customProgressBarStyle) {
        // Any value other than DEFAULT_DEF_STYLE is passed as the defStyleAttr of the ProgressBar;
        // the default uses the platform progressBarStyle attribute.
        if(customProgressBarStyle != WLAPlayer.DEFAULT_DEF_STYLE) {
            progressBar = new ProgressBar(context, null, customProgressBarStyle);
        } else {
            progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyle);
        }

        FrameLayout.LayoutParams progressBarParams =
                new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);

        progressBarParams.gravity = Gravity.CENTER;
        progressBar.setLayoutParams(progressBarParams);
        // A fixed resource id for the spinner inside the container.
        progressBar.setId(R.id.WLAProgressbarId);

        // Added as the container's last child at this point, so FrameLayout draws it above the
        // children added before it.
        playerContainer.addView(progressBar);
    }

    /**
     * Each prepare resets completion and firstPrepare and shows the spinner, so a new video or
     * playlist behaves like the first one.
     */
    private void setupBeforePrepare(PlayerMode playerMode) {
        progressBarVisible(true);
        setVideoCompleted(false);
        firstPrepare = true;

        this.playerMode = playerMode;
    }

    private void progressBarVisible(boolean visible) {
        // GONE rather than INVISIBLE, so the hidden spinner takes no layout space. It expects
        // progressBar to be non-null.
        progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void prepareVideoInternal(Uri videoUri, VideoView mVideoView,
                           MediaPlayer.OnPreparedListener onPreparedListener)
            throws IllegalStateException, MalformedURLException {
        // The Uri is checked before any state changes, so an invalid Uri leaves the previous
        // videoUri and clip counts untouched.
        if (!WLAPlayerUtils.isValidUrl(videoUri.toString())) {
            throw new MalformedURLException();
        }

        // The clip counter is told about the main content before PREPARING is raised.
        comscoreClipCountProvider.onMainContentPrepare();
        lastPlayerPosition = 0;
        this.videoUri = videoUri;
        // The listener is set before setVideoURI so the prepared callback cannot be missed.
        // PREPARING is raised before loading begins.
        mVideoView.setOnPreparedListener(onPreparedListener);

        // Clearing the pause flag also resets pausedTimePosition to 0 for the new content.
        setVideoPaused(false);
        wlaObserversHandler.onPlayerEvent(WLAPlayerEventNoData.getInstance(WLAPlayerEventType.PREPARING));

        mVideoView.setVideoURI(videoUri);
    }

    private void startVideoInternal(VideoView videoView) {
        // Clearing the prepared listener means no later prepared callback from this view reaches
        // actionsAfterPrepare until prepareVideoInternal sets one again.
        videoView.setOnPreparedListener(null);
        // A duration of 0 or less stops start here. For example, in VIDEO mode a player duration
        // of 0 with no fallback provider gives 0, which raises VIDEO_DURATION_IS_TOO_SHORT, and no
        // playback or ticks begin.
        if (videoDuration <= 0) {
            actionsAfterPlayerError(WLAPlayerError.VIDEO_DURATION_IS_TOO_SHORT);
        } else {
            videoView.requestFocus();
            videoView.start();

            // The playback-started event fires only for a single video or the first playlist
            // video, and only while no segment has been played (UNKNOWN_SEGMENT_INDEX). The index
            // is read from the playlist even in VIDEO mode.
            if (isVideoModeOrPlayingFirstPlaylistVideo()
                    && WLAPlayer.UNKNOWN_SEGMENT_INDEX == playlistVideoView.getLastPlayedSegmentIndex()) {
                comscoreClipCountProvider.onMainContentStarted();
                wlaObserversHandler.onPlayerEvent(new WLAPlayerEventPlaybackStarted(comscoreClipCountProvider.getMainContentClipCount()));
            }

            // Stopping before starting drops any pending tick, so only one position loop runs at a
            // time.
            setVideoPaused(false);
            stopSendingVideoPosition();
            startSendingVideoPosition();
        }
    }

    private void setVideoPaused(boolean paused) {
        isPaused = paused;
        if(paused) {
            // Captures the position (playlist-wide in playlist mode, as seekTo reads it) only
            // while the view is still playing. Otherwise it keeps the earlier value, such as one
            // stored by seekTo while paused, so pausing twice does not overwrite it. Unpausing
            // always resets it to 0.
            pausedTimePosition = isPlaying() ? getCurrentPosition() : pausedTimePosition;
        } else {
            pausedTimePosition = 0;
        }
    }

    /**
     * Set to true only by the completion listener. Prepares and playlist view changes set it back
     * to false.
     */
    private void setVideoCompleted(boolean completed) {
        isCompleted = completed;
    }

    private void setVideoView(VideoView videoViewToSet) {
        // The old view's listeners are detached first, so events from the old view no longer reach
        // this player.
        if (this.videoView != null) {
            resetAllListeners();
        }
        this.videoView = null;
        this.videoView = videoViewToSet;
        // Passing false leaves the new view's prepared listener as it was.
        setListenersAndRemovePrepareListener(false);
    }

    /**
     * The completion, error and info listeners always go on the current view. The flag only
     * controls whether its prepared listener is cleared too.
     */
    private void setListenersAndRemovePrepareListener(boolean setPrepareListenerNull) {
        if (videoView != null) {
            videoView.setOnCompletionListener(internalOnCompletionListener);
            videoView.setOnErrorListener(internOnErrorListener);

            if (setPrepareListenerNull) {
                videoView.setOnPreparedListener(null);
            }

            // setOnInfoListener on VideoView exists from API 17 (JELLY_BEAN_MR1), so older devices
            // get no buffering-driven spinner changes.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                videoView.setOnInfoListener(internalOnInfoListener);
            }
        }
    }

    /**
     * Clears every listener this class installs, under the same API 17 check for the info
     * listener.
     */
    private void resetAllListeners() {
        if (videoView != null) {
            videoView.setOnPreparedListener(null);
            videoView.setOnCompletionListener(null);
            videoView.setOnErrorListener(null);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                videoView.setOnInfoListener(null);
            }
        }
    }

    private void startSendingVideoPosition() {
        // Resets the baseline so the first tick compares the position against 0.
        lastPlayerPosition = 0;
        mainThreadHandler.removeCallbacks(positionSendingRunnable);
        // Removing before posting keeps at most one pending runnable. The first tick runs on the
        // next main-loop pass, not after the 500 ms delay.
        mainThreadHandler.post(positionSendingRunnable);
    }

    private void stopSendingVideoPosition() {
        lastPlayerPosition = 0;
        mainThreadHandler.removeCallbacks(positionSendingRunnable);
    }

    /**
     * Each tick compares the position with the previous tick. For example, with the spinner
     * visible and positions 1000 then 1500 while playing, it hides; with the spinner hidden and
     * positions 1500 then 1500, it shows.
     */
    private void hideProgressWhenVideoStartedToPlaying() {
        //check if progressbar is visible
        boolean isVisible = (progressBar != null) && (progressBar.getVisibility() == View.VISIBLE);
        //check if current position moved past the last sent position
        boolean positionMovedForward = getCurrentPosition() > lastPlayerPosition;
        //check if here is some videoView
        if (videoView != null) {
            if (isVisible && positionMovedForward && isPlaying()) {
                progressBarVisible(false);
            } else if (!isVisible && !positionMovedForward) {
                progressBarVisible(true);
            }
        }
    }

    /**
     * The specific completion event always goes first, followed by VIDEO_PLAYBACK_COMPLETE.
     */
    private void sendVideoCompleteEvent(WLAPlayerEvent typeOfVideoCompleteEvent) {
        wlaObserversHandler.onPlayerEvent(typeOfVideoCompleteEvent);

        wlaObserversHandler.onPlayerEvent(WLAPlayerEventNoData.getInstance(WLAPlayerEventType.VIDEO_PLAYBACK_COMPLETE));
    }

    private void actionsAfterPrepare(MediaPlayer mp) {
        progressBarVisible(false);
        // The duration is computed before the PREPARED-or-start decision, because start() refuses
        // to play without a positive duration.
        videoDuration = getVideoDuration(mp);
        sendPrepareEventOrJustStartIfNextVideoFromPlaylist();

        // Cleared only after the decision, so the first prepare after setupBeforePrepare still
        // sees true.
        firstPrepare = false;
    }

    /**
     * In playlist mode the MediaPlayer is ignored. Otherwise a non-zero player duration is used
     * only in VIDEO mode, and a null player or a 0 duration falls back to the provider or stays 0.
     * A negative value such as -1 counts as non-zero and is kept, so start() then reports
     * VIDEO_DURATION_IS_TOO_SHORT.
     */
    private int getVideoDuration(MediaPlayer mp) {
        int duration = 0;

        if(PlayerMode.PLAYLIST == playerMode) {
            //take the duration of the whole playlist
            duration = (int) playlistVideoView.getPlaylistDuration();
        } else {
            if (mp != null && mp.getDuration() != 0) {
                if(PlayerMode.VIDEO == playerMode) {
                    duration = mp.getDuration();
                }
            } else if(fallbackDurationProvider == null) {
                WLAPlayerLogger.e("Duration from player is 0, try to set WLAFallbackDurationProvider for "
                        + "player if duration is needed");
            } else {
                duration = fallbackDurationProvider.getFallbackDuration();
            }
        }

        return duration;
    }

    private void sendPrepareEventOrJustStartIfNextVideoFromPlaylist() {
        // Only the first prepare of a single video or of the first playlist video raises PREPARED.
        // Every later prepare, such as the next playlist video, starts playback right away.
        if(isVideoModeOrPlayingFirstPlaylistVideo() && firstPrepare) {
            boolean needToSendOnlyToFreeWheel = videoAdsController.isFreeWheelProfileSet();
            // With a FreeWheel profile, PREPARED goes only to the ads controller and the spinner
            // stays up. Without one, every observer except the controller receives it.
            if (needToSendOnlyToFreeWheel) {
                wlaObserversHandler.onPlayerEventFor(WLAPlayerEventNoData.getInstance(WLAPlayerEventType.PREPARED), videoAdsController);
                progressBarVisible(true);
            } else {
                wlaObserversHandler.onPlayerEventExcept(WLAPlayerEventNoData.getInstance(WLAPlayerEventType.PREPARED), videoAdsController);
            }
        } else {
            // The start path also applies any pending seek stored by onPreparedFromPlaylist.
            start();
        }
    }

    private boolean isVideoModeOrPlayingFirstPlaylistVideo() {
        //when we play single video - Mode == VIDEO, while in playlists mode sometime we need to check
        //if next item from playlist will be first
        return PlayerMode.VIDEO == playerMode || (PlayerMode.PLAYLIST == playerMode
                        && playlistVideoView.firstVideoIsPlaying());

    }

    /**
     * False both in PLAYLIST mode and before any prepare.
     */
    private boolean isPlayingSingleVideo() {
        return PlayerMode.VIDEO == playerMode;
    }

    /**
     * Decides whether completion of a playlist segment raises PLAYLIST_COMPLETE.
     */
    private boolean inPlaylistModeAndLastVideoIsPlaying() {
        return PlayerMode.PLAYLIST == playerMode && playlistVideoView.lastVideoIsPlaying();
    }

    /**
     * Both overloads hide the spinner before notifying observers; this one also passes the
     * MediaPlayer what and extra codes.
     */
    private void actionsAfterPlayerError(WLAPlayerError errorType, int what, int extra) {
        progressBarVisible(false);
        wlaObserversHandler.onPlayerError(errorType, what, extra);
    }

    private void actionsAfterPlayerError(WLAPlayerError errorType) {
        progressBarVisible(false);
        wlaObserversHandler.onPlayerError(errorType);
    }

    @Override
    public void setFreeWheelAdsProfile(WLAFreeWheelProfile profile) {
        // After the profile is set the controller is registered as an observer, so it receives
        // player events from then on.
        videoAdsController.setProfile(profile);
        addObserver(videoAdsController);
    }

    @Override
    public void setFreeWheelAdditionalRolls(WLAFreeWheelRoll[] adRolls) {
        videoAdsController.setFreeWheelAdditionalRolls(adRolls);
    }

    @Override
    public boolean isFreeWheelProfileSet() {
        return videoAdsController.isFreeWheelProfileSet();
    }

    @Override
    public boolean areFreeWheelAdditionalRollsSet() {
        return videoAdsController.areFreeWheelAdditionalRollsSet();
    }

    @Override
    public void triggerCurrentFreeWheelAdClick() {
        // Guards against a null controller, which happens only if the factory returned null.
        if(videoAdsController != null) {
            videoAdsController.triggerCurrentFreeWheelAdClick();
        } else {
            WLAPlayerLogger.e("Cannot trigger current ad click when FreeWheel is not setup");
        }
    }

    @Override
    public boolean isCurrentFreeWheelAdHasClickAction() {
        return videoAdsController != null && videoAdsController.isCurrentFreeWheelAdHasClickAction();
    }

    @Override
    public List<String> getCurrentFreeWheelAdUrls() {
        // An empty list instead of null when there is no controller.
        return videoAdsController == null ? Collections.<String> emptyList() :
                videoAdsController.getCurrentFreeWheelAdsClickActionUrls();
    }

    /**
     * Holds the player weakly, so a posted tick does not keep the player alive. Once the player is
     * collected, run returns without posting again and the loop ends.
     */
    public static class PositionSending implements Runnable {

        private final WeakReference<WLAPlayerVideoView> wlaPlayerWeakReference;

        public PositionSending(WLAPlayerVideoView wlaPlayer) {
            this.wlaPlayerWeakReference = new WeakReference<>(wlaPlayer);
        }

        @Override
        public void run() {
            WLAPlayerVideoView player = wlaPlayerWeakReference.get();
            if (player != null) {
                // In playlist mode this is the playlist-wide position, which the prebuffer check
                // also uses.
                int currentPosition = player.getCurrentPosition();
                player.wlaObserversHandler.onPlayerPositionUpdated(currentPosition);

                // Asks the helper on every tick, in playlist mode only, whether the next segment
                // should start buffering yet.
                if(PlayerMode.PLAYLIST == player.playerMode
                        && player.playlistVideoView.needToPrebufferNextVideo(currentPosition)) {
                    player.playlistVideoView.prebufferNextVideo();
                }

                player.hideProgressWhenVideoStartedToPlaying();
                // Saved after the spinner check, so that check compares against the previous
                // tick's position.
                player.lastPlayerPosition = currentPosition;

                // Reposts itself until stopSendingVideoPosition removes it or the player is
                // collected.
                mainThreadHandler.postDelayed(this, POSITION_CHECK_DELAY_MS);
            }
        }
    }

    /**
     * Chosen by the prepare method: prepareVideo sets VIDEO and preparePlaylist sets PLAYLIST.
     */
    private enum PlayerMode {VIDEO, PLAYLIST}
}
