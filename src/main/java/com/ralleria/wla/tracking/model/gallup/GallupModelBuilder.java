/*
 * Assembles a GallupModel from two holders. Player, screen, view, duration and cq values go
 * straight into a GallupModelImpl, while broadcaster, channel, program, season, episode, time and
 * stream id go into a GallupStreamName. build checks the required player fields and the duration,
 * then turns the holder into the model's stream name. Setters may be called in any order, but only
 * build applies the stream name, so holder changes made after build take effect only when build
 * runs again.
 */
package com.ralleria.wla.tracking.model.gallup;

import java.util.concurrent.TimeUnit;

/**
 * Class helps make GallupModel
 * <pre>
 * GallupModel gallupModel = new GallupModelBuilder()
 *         .setStreamId(streamId)
 *         .setPlayerName(playerName)
 *         .setPlayerVersion(playerVersion)
 *         .setScreenWidth(screenWidth)
 *         .setScreenHeight(screenHeight)
 *         .setChannel(channel)
 *         .setBroadcaster(broadcaster)
 *         .setHeightOfVideoView(heightOfVideoView)
 *         .setWidthOfVideoView(widthOfVideoView)
 *         .setContentDuration(contentDuration)
 *         .build();
 * </pre>
 */

public class GallupModelBuilder {

    /**
     * One model instance per builder, so every build call returns this same object.
     */
    private final GallupModelImpl gallupModel = new GallupModelImpl();
    private final GallupStreamName gallupStreamName = new GallupStreamName();

    public GallupModelBuilder setPlayerName(String playerName) {
        gallupModel.setPlayerName(playerName);
        return this;
    }

    public GallupModelBuilder setPlayerVersion(String playerVersion) {
        gallupModel.setPlayerVersion(playerVersion);
        return this;
    }

    public GallupModelBuilder setScreenWidth(int screenWidth) {
        gallupModel.setScreenWidth(screenWidth);
        return this;
    }

    public GallupModelBuilder setScreenHeight(int screenHeight) {
        gallupModel.setScreenHeight(screenHeight);
        return this;
    }

    /**
     * Converts milliseconds to whole seconds and drops the remainder: 90500 ms becomes 90, and
     * anything under 1000 ms becomes 0, which build accepts as set.
     */
    public GallupModelBuilder setContentDuration(int contentDurationInMillis) {
        gallupModel.setContentDuration((int) TimeUnit.MILLISECONDS.toSeconds(contentDurationInMillis));
        return this;
    }

    public GallupModelBuilder setWidthOfVideoView(int widthOfVideoView) {
        gallupModel.setWidthOfVideoView(widthOfVideoView);
        return this;
    }

    public GallupModelBuilder setHeightOfVideoView(int heightOfVideoView) {
        gallupModel.setHeightOfVideoView(heightOfVideoView);
        return this;
    }
    //Fields below go into the stream name holder
    public GallupModelBuilder setBroadcaster(String broadcaster) {
        gallupStreamName.setBroadcaster(broadcaster);
        return this;
    }

    public GallupModelBuilder setChannel(String channel) {
        gallupStreamName.setChannel(channel);
        return this;
    }

    public GallupModelBuilder setProgram(String program) {
        gallupStreamName.setProgram(program);
        return this;
    }

    public GallupModelBuilder setSeason(Integer season) {
        gallupStreamName.setSeason(season);
        return this;
    }

    public GallupModelBuilder setEpisode(Integer episode) {
        gallupStreamName.setEpisode(episode);
        return this;
    }

    /**
     * timeInfo itself must be non-null; a null time or time zone inside it turns both the date and
     * the time segments of the stream name into the text NULL.
     */
    public GallupModelBuilder setTimeInfo(TimeInfo timeInfo) {
        gallupStreamName.setUtcUnixTimeBroadcast(timeInfo.utcUnixTimeBroadcast);
        gallupStreamName.setTimeZone(timeInfo.timeZone);
        return this;
    }

    public GallupModelBuilder setStreamId(String streamID) {
        gallupStreamName.setStreamId(streamID);
        return this;
    }

    public GallupModelBuilder setCq(String cq) {
        gallupModel.setCq(cq);
        return this;
    }

    /**
     * Gives access to the stream name holder, so params used to build the stream name can be changed. All possible
     * params you could set from {@link GallupStreamName}.
     */

    public GallupStreamName getGallupStreamName() {
        return gallupStreamName;
    }

    public GallupModel build() {
        // A duration still at the INVALID_DURATION default counts as unset; screen size, view size
        // and cq are not checked.
        if (gallupModel.getPlayerName() == null || gallupModel.getPlayerVersion() == null || GallupModelImpl.INVALID_DURATION == gallupModel.getContentDuration()) {
            throw new IllegalStateException("PlayerName and PlayerVersion and Duration should be set");
        }
        // buildStreamName throws IllegalStateException when the broadcaster, channel or stream id
        // is missing. With program, season, episode and time unset, the joined segments are the
        // broadcaster, the channel, NULL five times and then the stream id.
        gallupModel.setStreamName(gallupStreamName.buildStreamName());
        return gallupModel;
    }
}
