/*
 * Event of type VIDEO_PLAYBACK_STARTED carrying the clip number fixed at construction.
 */
package com.ralleria.wla.player.event.player;

import com.ralleria.wla.player.event.WLAPlayerEvent;
import com.ralleria.wla.player.event.WLAPlayerEventClipCount;
import com.ralleria.wla.player.event.WLAPlayerEventType;

public class WLAPlayerEventPlaybackStarted extends WLAPlayerEvent implements WLAPlayerEventClipCount {

    private final int clipNumberCount;

    public WLAPlayerEventPlaybackStarted(final int clipNumberCount) {
        super(WLAPlayerEventType.VIDEO_PLAYBACK_STARTED);
        // Inherited equals ignores this field, so events differ only by class and type.
        this.clipNumberCount = clipNumberCount;
    }

    @Override
    public int getClipNumberCount() {
        return clipNumberCount;
    }

    @Override
    public String toString() {
        return "WLAPlayerStartedEvent{" +
                "clipNumberCount=" + clipNumberCount +
                '}';
    }
}
