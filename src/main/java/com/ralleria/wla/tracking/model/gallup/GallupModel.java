package com.ralleria.wla.tracking.model.gallup;

import de.spring.mobile.StreamAdapter;

/**
 * Model for GallUp.
 */

public interface GallupModel extends StreamAdapter.Meta{
    /**
     * Duration of the content in seconds.
     */
    public int getContentDuration();

    /**
     * Stream name, built from broadcaster, channel, program, season, episode, date, time and stream id,
     * separated by slashes.
     */
    public String getStreamName();

    /**
     * Audience measurement campaign, which must correspond with the currently embedded audience module.
     */
    public String getCq();

    /**
     * The height of the view that contains the video.
     */
    public int getHeightOfVideoView();

    /**
     * These four override StreamAdapter.Meta members. GallupModelImpl leaves names null and sizes
     * 0 until they are set, and the builder rejects a null name or version.
     */
    @Override
    public String getPlayerName();

    @Override
    public String getPlayerVersion();

    @Override
    public int getScreenHeight();

    @Override
    public int getScreenWidth();

    /**
     * The width of the view that contains the video.
     */
    public int getWidthOfVideoView();
}
