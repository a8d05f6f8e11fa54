/*
 * Defines the playback API a caller drives. The caller prepares either one video or a playlist,
 * controls and queries playback, sets FreeWheel ads and a fallback duration provider, and
 * registers observers that may opt out of specific events. WLAPlayerFactory returns
 * implementations of this interface.
 */
package com.ralleria.wla.player.player;

import android.net.Uri;
import android.support.annotation.AttrRes;

import com.ralleria.wla.player.event.WLAPlayerEvent;
import com.ralleria.wla.player.freewheel.WLAFreeWheelProfile;
import com.ralleria.wla.player.freewheel.WLAFreeWheelRoll;
import com.ralleria.wla.player.model.WLAPlaylistVideo;
import com.ralleria.wla.player.observer.WLAPlayerObserver;
import com.ralleria.wla.player.providers.WLAFallbackDurationProvider;

import java.util.List;

public interface WLAPlayer {

    /**
     * The factory passes this as progressBarDefStyle when the caller supplies no style.
     */
    @AttrRes
    int DEFAULT_DEF_STYLE = -1;

    /**
     * Sentinel meant for the segment index getters when no index applies.
     */
    int UNKNOWN_SEGMENT_INDEX = -1;

    void onDetach();

    void prepareVideo(String videoUrl);

    void prepareVideo(Uri videoUri);

    void preparePlaylist(List<WLAPlaylistVideo> playlistVideos);

    List<WLAPlaylistVideo> getPlaylist();

    int getCurrentPlayingSegmentIndex();

    int getLastPlayedSegmentIndex();

    void start();

    void stop();

    void pause();

    void resume();

    void seekEnds();

    void seekTo(int position);

    boolean isPlaying();

    boolean isPaused();

    boolean isCompleted();

    int getDuration();

    int getCurrentPosition();

    Uri getVideoUri();

    int getBufferPercentage();

    boolean canPause();

    boolean canSeekBackward();

    boolean canSeekForward();

    boolean isFreeWheelProfileSet();

    boolean areFreeWheelAdditionalRollsSet();

    List<String> getCurrentFreeWheelAdUrls();

    boolean isCurrentFreeWheelAdHasClickAction();

    void triggerCurrentFreeWheelAdClick();

    void setFreeWheelAdsProfile(WLAFreeWheelProfile freeWheelProfile);

    void setFreeWheelAdditionalRolls(WLAFreeWheelRoll[] freeWheelRolls);

    void setFallbackDurationProvider(WLAFallbackDurationProvider fallbackDurationProvider);

    void removeFallbackDurationProvider();

    void addObserver(WLAPlayerObserver observer);

    /**
     * In this package's observer handler, events in the array are skipped for this observer when
     * events are broadcast; a null array excludes nothing.
     */
    void addObserver(WLAPlayerObserver observer, WLAPlayerEvent[] wlaPlayerEventsToExclude);

    void removeObserver(WLAPlayerObserver observer);

}
