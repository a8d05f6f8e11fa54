/*
 * Event of type RESUMED carrying the clip number fixed at construction.
 */
package com.ralleria.wla.player.event.player;

import com.ralleria.wla.player.event.WLAPlayerEvent;
import com.ralleria.wla.player.event.WLAPlayerEventClipCount;
import com.ralleria.wla.player.event.WLAPlayerEventType;

public class WLAPlayerEventResumed extends WLAPlayerEvent implements WLAPlayerEventClipCount {

    private final int clipNumberCount;

    public WLAPlayerEventResumed(final int clipNumberCount) {
        super(WLAPlayerEventType.RESUMED);
        // Inherited equals and hashCode ignore this value.
        this.clipNumberCount = clipNumberCount;
    }

    @Override
    public int getClipNumberCount() {
        return clipNumberCount;
    }

    @Override
    public String toString() {
        // Output names only clipNumberCount, not the event type.
        return "WLAPlayerStartedEvent{" +
                "clipNumberCount=" + clipNumberCount +
                '}';
    }
}
