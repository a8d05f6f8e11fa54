/*
 * Mutable holder for the values a Gallup measurement needs: player name and version, screen size,
 * view size, content duration in seconds, cq and the finished stream name. The constructor is
 * protected and the class is final, so instances can only be created inside this package, as
 * GallupModelBuilder does. The builder fills the fields through the public setters and sets the
 * stream name last, in build. Strings that are never set stay null, and sizes stay 0.
 */
package com.ralleria.wla.tracking.model.gallup;

/**
 * Model for GallUp
 * <p/>
 * <p> separete to 3 part:
 * 1)client related data
 * 2)device related data
 * 3)stream builder data</p>
 */

public final class GallupModelImpl implements GallupModel {

    /**
     * Marks a duration that was never set; GallupModelBuilder.build rejects a model whose duration
     * still equals this value.
     */
    public static final int INVALID_DURATION = -1;

    private String playerName;
    private String playerVersion;
    private int screenWidth;
    private int screenHeight;

    private String streamName;
    private String cq;

    /**
     * Starts at the sentinel rather than at 0, so a real duration of 0 seconds can be told apart
     * from a duration that was never set.
     */
    private int contentDuration = INVALID_DURATION;
    private int widthOfVideoView;
    private int heightOfVideoView;

    protected GallupModelImpl() {
    }

    @Override
    public String getPlayerName() {
        return playerName;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    @Override
    public String getPlayerVersion() {
        return playerVersion;
    }

    public void setPlayerVersion(String playerVersion) {
        this.playerVersion = playerVersion;
    }

    @Override
    public int getScreenWidth() {
        return screenWidth;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    @Override
    public int getScreenHeight() {
        return screenHeight;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    @Override
    public String getStreamName() {
        return streamName;
    }

    public void setStreamName(String streamName) {
        this.streamName = streamName;
    }

    public void setCq(String cq) {
        this.cq = cq;
    }

    @Override
    public String getCq() {
        return cq;
    }

    @Override
    public int getContentDuration() {
        return contentDuration;
    }

    public void setContentDuration(int contentDuration) {
        this.contentDuration = contentDuration;
    }

    @Override
    public int getWidthOfVideoView() {
        return widthOfVideoView;
    }

    public void setWidthOfVideoView(int widthOfVideoView) {
        this.widthOfVideoView = widthOfVideoView;
    }

    @Override
    public int getHeightOfVideoView() {
        return heightOfVideoView;
    }

    public void setHeightOfVideoView(int heightOfVideoView) {
        this.heightOfVideoView = heightOfVideoView;
    }
}
