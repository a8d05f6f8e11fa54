/*
 * Drives a Gallup video session through the Gallup tracker that Tracker provides. A video start
 * combines the country's GallupAppConfiguration with the player's TrackingPlayerModel into a
 * GallupModel and starts a session. Position, screen size and video size updates are forwarded
 * while the video plays, and onVideoStopped ends the session. Each callback delegates straight to
 * the library and logs through WTL after the call, so a failing tracker call skips the log line.
 */
package com.rallelor.southpark.tracking.gallup;

import com.rallelor.southpark.tracking.Tracker;
import com.rallelor.southpark.tracking.model.TrackingPlayerModel;
import com.rallelor.southpark.utils.SizePxUnit;
import com.rallelor.southpark.utils.WTL;
import com.ralleria.wla.tracking.model.gallup.GallupModel;
import com.ralleria.wla.tracking.model.gallup.GallupModelBuilder;

import java.util.concurrent.TimeUnit;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

@EBean
public class GallupPlayerTracker {

    private static final String TAG = GallupPlayerTracker.class.getSimpleName();

    @Bean
    Tracker tracker;

    @Bean
    GallupAppResourceConfigurationProvider gallupAppResourceConfigurationProvider;

    public void onVideoStarted(TrackingPlayerModel trackingModel) {
        // The configuration is rebuilt on every start, so a different country code takes effect
        // with the next video.
        // The session starts before logging, so if startVideoSession throws, nothing is logged.
        tracker.getGallupTracker().startVideoSession(
                prepareGallupModel(gallupAppResourceConfigurationProvider.getConfiguration(trackingModel.getCountryCode()), trackingModel));
        WTL.v(TAG, "Tracking model:" + trackingModel.toString());
    }

    /**
     * Broadcaster, program, channel, player name and player version come from the configuration,
     * while season, episode, sizes, id and duration come from the tracking model. Its Gallup
     * player model and both sizes must be present, or a NullPointerException follows. The won id
     * is sent both as stream id and as cq. The server duration is taken in milliseconds and cast
     * to int, so values above Integer.MAX_VALUE milliseconds, about 24.8 days, wrap around.
     */
    protected GallupModel prepareGallupModel(GallupAppConfiguration configuration, TrackingPlayerModel trackingModel) {
        return new GallupModelBuilder()
                .setBroadcaster(configuration.getBroadcaster())
                .setProgram(configuration.getProgram())
                .setChannel(configuration.getChannel())
                .setSeason(trackingModel.getSeasonEpisodeNumber().getSeasonNumber())
                .setEpisode(trackingModel.getSeasonEpisodeNumber().getEpisodeNumber())
                .setStreamId(trackingModel.getGallupPlayerModel().getWonId())
                .setCq(trackingModel.getGallupPlayerModel().getWonId())
                .setPlayerName(configuration.getPlayerName())
                .setPlayerVersion(configuration.getPlayerVersion())
                .setScreenWidth(trackingModel.getGallupPlayerModel().getScreenSize().getWidth())
                .setScreenHeight(trackingModel.getGallupPlayerModel().getScreenSize().getHeight())
                .setWidthOfVideoView(trackingModel.getGallupPlayerModel().getVideoViewSize().getWidth())
                .setHeightOfVideoView(trackingModel.getGallupPlayerModel().getVideoViewSize().getHeight())
                .setContentDuration((int) trackingModel.getVideoDurationFromServer(TimeUnit.MILLISECONDS))
                .build();
    }

    /**
     * Forwards the playback position in milliseconds unchanged, with no check here that a session
     * was started.
     */
    public void onCurrentPositionUpdated(int ofMillis) {
        tracker.getGallupTracker().onCurrentPositionUpdated(ofMillis);
    }

    public void onVideoSizeChanged(SizePxUnit videoSize) {
        tracker.getGallupTracker().onVideoViewSizeUpdated(videoSize.getWidth(), videoSize.getHeight());

        WTL.v(TAG, "Video Size Changed: w:" + videoSize.getWidth() + "h:" + videoSize.getHeight());
    }

    public void onVideoStopped() {
        tracker.getGallupTracker().stopVideoSession();
        WTL.v(TAG, "Video Stopped");
    }

    public void onScreenSizeChanged(SizePxUnit screenSize) {
        tracker.getGallupTracker().onScreenSizeUpdated(screenSize.getWidth(), screenSize.getHeight());

        WTL.v(TAG, "SCREEN SIZE CHANGED sw:" + screenSize.getWidth() + "sh:" + screenSize.getHeight());
    }

}
