/*
 * Plays a list of videos as one continuous timeline using two stacked VideoViews: the top one
 * plays the current segment while the one beneath loads the next. prepare builds a table of
 * inclusive global start and end times, and most other methods read that table, so prepare must
 * run first. The caller polls needToPrebufferNextVideo with the global position, then calls
 * prebufferNextVideo, onVideoCompleted or seekEnds. switchToVideoByState swaps the views and
 * either loads the URI, waits for a load already running, or finishes at once. The switching flag
 * and pending seek position are shared between that switch and the prepared and error handlers.
 */
package com.ralleria.wla.player.players;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.ralleria.wla.player.WLAPlayerLogger;
import com.ralleria.wla.player.model.WLAPlaylistVideo;
import com.ralleria.wla.player.player.WLAPlayer;

import java.util.ArrayList;
import java.util.List;

class WLAPlayerVideoViewPlaylist implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {

    /**
     * FrameLayout draws later children over earlier ones, so child 1 is on top; bringChildToFront
     * later moves child 0 to the end, swapping the two roles without creating new views.
     */
    private static final int COUNT_OF_VIDEO_VIEWS = 2;
    private static final int HIDDEN_VIDEO_VIEW_INDEX = 0;
    private static final int VISIBLE_VIDEO_VIEW_INDEX = 1;
    private static final int PERCENTAGE_OF_VIDEO_WHEN_START_PRE_BUFFERING = 90;

    /**
     * IDLE means no load was started for that segment, PREBUFFERING means its URI was set on the
     * hidden view, and PREBUFFERED means that view reported prepared.
     */
    private enum PrebufferingState {
        IDLE,
        PREBUFFERING,
        PREBUFFERED
    }

    interface OnPlaylistVideoViewCallbacks {
        void onCurrentVideoViewChangedFromPlaylist(VideoView currentVideoView);
        void onStartPreparingVideoWhenWasNotPrebuffered();
        void onStopFromPlaylist();
        void onErrorFromPlaylist(MediaPlayer mediaPlayer, int what, int extra);
        void onPreparedFromPlaylist(MediaPlayer mediaPlayer, long positionToSeek);
    }

    /**
     * Bounds are global timeline positions in ms and both ends are inclusive.
     */
    private class PlaylistVideo {
        public WLAPlaylistVideo wlaPlaylistVideo;
        public long startTime;
        public long endTime;
        public PrebufferingState prebufferingState;

        public PlaylistVideo(WLAPlaylistVideo wlaPlaylistVideo, long startTime, long endTime, PrebufferingState prebufferingState) {
            this.wlaPlaylistVideo = wlaPlaylistVideo;
            this.startTime = startTime;
            this.endTime = endTime;
            this.prebufferingState = prebufferingState;
        }
    }

    private int lastPlayedSegmentIndex = WLAPlayer.UNKNOWN_SEGMENT_INDEX;
    /**
     * Written by isOtherSegmentToPlay and read through getVideoIndexToPlay, so the check must run
     * before the read.
     */
    private int videoIndexToPlay;
    private final FrameLayout videoViewsContainer;
    private final OnPlaylistVideoViewCallbacks onPlaylistVideoViewCallbacks;
    private List<PlaylistVideo> playlist = null;
    private List<WLAPlaylistVideo> wlaPlaylistVideos = null;
    private int currentPlaylistVideoIndex = 0;
    /**
     * While true, further switch requests are ignored and the reported position is the pending
     * seek target.
     */
    private boolean switchingToAnotherVideoInProgress = false;
    private long positionToSeekAfterSwitchingFinished = 0;

    WLAPlayerVideoViewPlaylist(Context context, FrameLayout mainPlayerContainer, OnPlaylistVideoViewCallbacks onPlaylistVideoViewCallbacks) {
        this.onPlaylistVideoViewCallbacks = onPlaylistVideoViewCallbacks;
        videoViewsContainer = addVideoViewsToContainerAndReturnContainer(context);
        mainPlayerContainer.addView(videoViewsContainer);
    }

    public VideoView getCurrentVideoView() {
        return (VideoView) videoViewsContainer.getChildAt(VISIBLE_VIDEO_VIEW_INDEX);
    }

    public void prepare(List<WLAPlaylistVideo> playlistVideos) {
        currentPlaylistVideoIndex = 0;
        playlist = buildPlaylist(playlistVideos);
        wlaPlaylistVideos = playlistVideos;
    }

    /**
     * Passing the next segment's global start lets getVideoIndexByPosition land on it; with
     * durations 1000 and 2000 this passes 1001.
     */
    public void onVideoCompleted() {
        if (!lastVideoIsPlaying()) {
            PlaylistVideo nextPlaylistVideo = playlist.get(getNextVideoIndex());
            switchToVideoByState(nextPlaylistVideo.prebufferingState, nextPlaylistVideo.startTime);
        }
    }

    public WLAPlaylistVideo getCurrentPlaylistVideo() {
        return playlist != null ? playlist.get(currentPlaylistVideoIndex).wlaPlaylistVideo : null;
    }

    public int getCurrentPlaylistVideoIndex() {
        return currentPlaylistVideoIndex;
    }

    /**
     * Switches only when the position lies outside the current segment and inside another one. The
     * target segment's own prebuffering state decides whether its load can be reused.
     */
    public void seekEnds(long lastSeekPosition) {
        if (!positionInRangeOfVideoWithIndex(currentPlaylistVideoIndex, lastSeekPosition) &&
                isOtherSegmentToPlay(lastSeekPosition)) {
            lastPlayedSegmentIndex = currentPlaylistVideoIndex;
            PlaylistVideo videoToPlay = playlist.get(getVideoIndexToPlay());
            switchToVideoByState(videoToPlay.prebufferingState, lastSeekPosition);
        }
    }

    public int getLastPlayedSegmentIndex() {
        return lastPlayedSegmentIndex;
    }

    private int getVideoIndexToPlay() {
        return videoIndexToPlay;
    }

    /**
     * Keeps the last matching segment, falling back to the current index when none contains the
     * position, such as a position past the final end time.
     */
    private boolean isOtherSegmentToPlay(long lastSeekPosition) {
        videoIndexToPlay = currentPlaylistVideoIndex;
        for (int i = 0; i < playlist.size(); i++) {
            if (positionInRangeOfVideoWithIndex(i, lastSeekPosition)) {
                videoIndexToPlay = i;
            }
        }

        return videoIndexToPlay != currentPlaylistVideoIndex;
    }

    private boolean isNextVideoToPlay(long lastSeekPosition) {
        return !lastVideoIsPlaying() && positionInRangeOfVideoWithIndex(getNextVideoIndex(), lastSeekPosition) &&
                videoIsDuringPrebuffering(getNextVideoIndex());
    }

    /**
     * Maps a global position to one within its segment: with segment 1 spanning 1001 to 3001,
     * position 1500 gives 499. A position matching no segment falls back to index 0 and is
     * returned unchanged.
     */
    public long getSeekProperPositionByPosition(int position) {
        return position - playlist.get(getVideoIndexByPosition(position)).startTime;
    }

    public boolean positionInCurrentVideoRange(int position) {
        return positionInRangeOfVideoWithIndex(currentPlaylistVideoIndex, position);
    }

    /**
     * During a switch it reports the pending target so progress does not jump back. Segment 0
     * starts at 0, so its offset is skipped.
     */
    public int returnCurrentPositionInPlaylist(int currentVideoPosition) {
        int position = currentVideoPosition;

        if (switchingToAnotherVideoInProgress) {
            position = (int) positionToSeekAfterSwitchingFinished;
        } else {
            if (currentPlaylistVideoIndex > 0) {
                position = (int) (currentVideoPosition + playlist.get(currentPlaylistVideoIndex).startTime) ;
            }
        }

        return position;
    }

    /**
     * Sums raw durations without the 1 ms gaps between segments, so durations 1000 and 2000 give
     * 3000 while the last end time is 3001.
     */
    public long getPlaylistDuration() {
        long duration = 0;

        for (PlaylistVideo playlistVideo : playlist) {
            duration += playlistVideo.wlaPlaylistVideo.getDurationInMs();
        }

        return duration;
    }

    public boolean firstVideoIsPlaying() {
        return currentPlaylistVideoIndex == 0;
    }

    public boolean lastVideoIsPlaying() {
        return currentPlaylistVideoIndex == playlist.size() - 1;
    }

    public List<WLAPlaylistVideo> getPlaylist() {
        return wlaPlaylistVideos;
    }

    /**
     * With segment 1 spanning 1001 to 3001, position 2801 is 1800 ms into it, which is 90% of
     * 2000, so this returns true. Short-circuiting skips the state lookup on the last segment,
     * where the next index would be out of range.
     */
    public boolean needToPrebufferNextVideo(int currentPosition) {
        boolean needToPreBuffering = false;
        final int nextVideoIndex = getNextVideoIndex();

        if (currentPosition > 0 && !lastVideoIsPlaying() &&
                !videoIsDuringPrebuffering(nextVideoIndex)) {
            PlaylistVideo currentPlaylistVideo = playlist.get(currentPlaylistVideoIndex);
            long currentPositionInVideo = currentPosition - currentPlaylistVideo.startTime;

            int percentageOfVideo = (int) ((currentPositionInVideo / (float) currentPlaylistVideo.wlaPlaylistVideo.getDurationInMs()) * 100);

            if (percentageOfVideo >= PERCENTAGE_OF_VIDEO_WHEN_START_PRE_BUFFERING) {
                needToPreBuffering = true;
            }
        }

        return needToPreBuffering;
    }

    /**
     * Each listener captures the index fixed at call time. An error resets that segment to IDLE,
     * so the polling check can start another load. The state is set to PREBUFFERING before the
     * URI, which stops the poll from triggering again.
     */
    public void prebufferNextVideo() {
        final int nextVideoIndex = getNextVideoIndex();

        if (nextVideoIndex <= playlist.size() - 1) {
            WLAPlayerLogger.d("Prebuffering video " + nextVideoIndex + " ... ");
            getHiddenVideoView().setOnErrorListener(this);
            getHiddenVideoView().setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    WLAPlayerLogger.d("Prebuffering video " + nextVideoIndex + " completed");
                    playlist.get(nextVideoIndex).prebufferingState = PrebufferingState.PREBUFFERED;
                }
            });
            getHiddenVideoView().setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                    playlist.get(nextVideoIndex).prebufferingState = PrebufferingState.IDLE;
                    return true;
                }
            });

            playlist.get(nextVideoIndex).prebufferingState = PrebufferingState.PREBUFFERING;
            getHiddenVideoView().setVideoURI(playlist.get(nextVideoIndex).wlaPlaylistVideo.getUri());
        }
    }

    private FrameLayout addVideoViewsToContainerAndReturnContainer(Context context) {
        FrameLayout videoViewsContainer = new FrameLayout(context);
        videoViewsContainer.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        for (int i = 0; i < COUNT_OF_VIDEO_VIEWS; i++) {
            VideoView videoView = new VideoView(context);
            videoView.setLayoutParams(getVideoViewParams());
            videoViewsContainer.addView(videoView);
        }
        return videoViewsContainer;
    }

    private FrameLayout.LayoutParams getVideoViewParams() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        return params;
    }

    /**
     * Each segment spans start to start plus duration, and the next one starts 1 ms after that
     * end. Durations 1000 and 2000 give 0 to 1000 and 1001 to 3001.
     */
    private List<PlaylistVideo> buildPlaylist(List<WLAPlaylistVideo> playlistVideos) {
        long lastVideoEndTime = 0;
        List<PlaylistVideo> playlistVideoList = new ArrayList<>();
        for (WLAPlaylistVideo playlistVideo : playlistVideos) {
            playlistVideoList.add(new PlaylistVideo(playlistVideo,
                    lastVideoEndTime,
                    lastVideoEndTime + playlistVideo.getDurationInMs(),
                    PrebufferingState.IDLE));
            lastVideoEndTime = (lastVideoEndTime + 1) + playlistVideo.getDurationInMs();
        }
        return playlistVideoList;
    }

    /**
     * The caller is told to stop before the index changes. The views are swapped before loading,
     * so the view that was hidden, and possibly preloaded, becomes current.
     */
    private void switchToVideoByState(PrebufferingState prebufferingState, long positionToSeek) {
        if (!switchingToAnotherVideoInProgress) {

            switchingToAnotherVideoInProgress = true;

            positionToSeekAfterSwitchingFinished = positionToSeek;

            onPlaylistVideoViewCallbacks.onStopFromPlaylist();

            currentPlaylistVideoIndex = getVideoIndexByPosition(positionToSeek);

            switchVideoViews();


            switch (prebufferingState) {
                // The new current view may still hold another segment's load, so every state is
                // reset. This handler finishes the switch once the URI is prepared.
                case IDLE:
                    makeAllVideosPrebufferingStatesIdle();

                    getCurrentVideoView().setOnErrorListener(this);
                    getCurrentVideoView().setOnPreparedListener(this);

                    onPlaylistVideoViewCallbacks.onStartPreparingVideoWhenWasNotPrebuffered();

                    getCurrentVideoView().setVideoURI(playlist.get(currentPlaylistVideoIndex).wlaPlaylistVideo.getUri());
                    break;
                // The load is still running on the view that is now current. Replacing its
                // listeners makes completion end the switch instead of only marking the segment
                // PREBUFFERED.
                case PREBUFFERING:
                    getCurrentVideoView().setOnErrorListener(this);
                    getCurrentVideoView().setOnPreparedListener(this);
                    break;
                // Already prepared, so the switch finishes immediately with no MediaPlayer to
                // pass.
                case PREBUFFERED:
                    actionsAfterPrepared(null);
                    break;
            }
        }
    }

    private void makeAllVideosPrebufferingStatesIdle() {
        for (PlaylistVideo playlistVideo : playlist) {
            playlistVideo.prebufferingState = PrebufferingState.IDLE;
        }
    }

    private void switchVideoViews() {
        // Both references are taken before the swap, so visibleVideoView afterwards names the view
        // that is now underneath.
        View hiddenVideoView = videoViewsContainer.getChildAt(HIDDEN_VIDEO_VIEW_INDEX);
        View visibleVideoView = videoViewsContainer.getChildAt(VISIBLE_VIDEO_VIEW_INDEX);
        videoViewsContainer.bringChildToFront(hiddenVideoView);
        videoViewsContainer.requestLayout();
        videoViewsContainer.invalidate();
        clearLastFrame((VideoView) visibleVideoView);
        onPlaylistVideoViewCallbacks.onCurrentVideoViewChangedFromPlaylist(getCurrentVideoView());
    }

    /**
     * Hides the view, then shows it again in the same call, so it ends up visible.
     */
    public void clearLastFrame(VideoView videoView) {
        videoView.setVisibility(View.GONE);
        videoView.setVisibility(View.VISIBLE);
    }

    private VideoView getHiddenVideoView() {
        return (VideoView) videoViewsContainer.getChildAt(HIDDEN_VIDEO_VIEW_INDEX);
    }

    private int getNextVideoIndex() {
        return currentPlaylistVideoIndex + 1;
    }

    /**
     * True for both PREBUFFERING and PREBUFFERED.
     */
    private boolean videoIsDuringPrebuffering(int videoIndex) {
        return playlist.get(videoIndex).prebufferingState != PrebufferingState.IDLE;
    }

    private boolean positionInRangeOfVideoWithIndex(int videoIndex, long position) {
        PlaylistVideo video = playlist.get(videoIndex);
        return position >= video.startTime && position <= video.endTime;
    }

    /**
     * Takes the first matching segment and returns 0 when none contains the position.
     */
    private int getVideoIndexByPosition(long seekPosition) {
        int videoIndex = 0;
        for (int i = 0; i < playlist.size(); i++) {
            if (positionInRangeOfVideoWithIndex(i, seekPosition)) {
                videoIndex = i;
                break;
            }
        }

        return videoIndex;
    }

    /**
     * Clearing the switch state keeps later switches from being blocked forever. Returning true
     * marks the error as handled, so MediaPlayer does not go on to call its completion listener.
     */
    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        switchingToAnotherVideoInProgress = false;
        positionToSeekAfterSwitchingFinished = 0;
        onPlaylistVideoViewCallbacks.onErrorFromPlaylist(mediaPlayer, what, extra);
        playlist.get(currentPlaylistVideoIndex).prebufferingState = PrebufferingState.IDLE;
        return true;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        actionsAfterPrepared(mediaPlayer);
    }

    /**
     * The flag is cleared before the callback, then the pending position is handed over and
     * zeroed. The now-playing segment goes back to IDLE, so it is not treated as preloaded later.
     * The MediaPlayer is null when called from the PREBUFFERED path.
     */
    private void actionsAfterPrepared(MediaPlayer mediaPlayer) {
        switchingToAnotherVideoInProgress = false;
        onPlaylistVideoViewCallbacks.onPreparedFromPlaylist(mediaPlayer, positionToSeekAfterSwitchingFinished);
        positionToSeekAfterSwitchingFinished = 0;
        playlist.get(currentPlaylistVideoIndex).prebufferingState = PrebufferingState.IDLE;
    }
}
