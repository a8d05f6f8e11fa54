package com.rallelor.southpark.tracking.observer.player;

import android.app.Activity;

import com.rallelor.southpark.model.Episode;
import com.rallelor.southpark.tracking.model.TrackingPlayerModel;
import com.rallelor.southpark.utils.SizePxUnit;
import com.ralleria.wla.player.event.WLAPlayerEvent;

/**
 * Forwards player lifecycle, view mode and size changes to the tracking SDKs.
 */
public interface TrackingPlayerObserver {
    /**
     * Must be called before onEpisodeLoaded. An implementation may hold the Activity only weakly.
     */
    void setPlayerActivity(Activity activity);

    /**
     * Notify SDK about player changed state
     *
     * @param event           - new player state received from WLA Player
     * @param playerTrackInfo - data about played media required by some SDKs
     */
    void onPlayerEvent(WLAPlayerEvent event, TrackingPlayerModel playerTrackInfo);

    /**
     * Notify SDK about current position in the stream per Video.
     */
    void onPlayerPositionUpdated(int videoPosition);

    void onEpisodeLoaded(Episode episode);

    void onPlayerViewShow();

    void onPlayerViewHide();

    void onExitPlayer();

    void onPlayerViewEnterWindowMode();

    void onPlayerViewFullscreen();

    /**
     * Notify SDK about the player detach.
     */
    void onPlayerDetach();

    void onVideoViewSizeChanged(SizePxUnit videoSize);

    void onScreenSizeChanged(SizePxUnit screenSize);

    /**
     * Signals that different media is now playing in the same player.
     */
    void onVideoContentChanged();

}
