/*
 * Describes a FreeWheel slot for ad-start events: ad count, custom id and total duration are fixed
 * at construction, the duration held in milliseconds. The clip number is set afterwards through a
 * setter.
 */
package com.ralleria.wla.player.event.freewheel.model;

import android.support.annotation.NonNull;

import java.util.concurrent.TimeUnit;

public class WLAFreeWheelPlayerEventData {

    private final int slotAdsCount;
    private final String slotCustomId;
    private final long slotTotalDuration;
    /**
     * Only mutable field; reads 0 until setClipNumberCount is called.
     */
    private int clipNumberCount;

    public WLAFreeWheelPlayerEventData(final int slotAdsCount, @NonNull final String slotCustomId, final long slotTotalDuration, TimeUnit timeUnitOfTotalDuration) {
        this.slotAdsCount = slotAdsCount;
        this.slotCustomId = slotCustomId;
        // Example: 45 SECONDS stores 45000 ms.
        this.slotTotalDuration = timeUnitOfTotalDuration.toMillis(slotTotalDuration);
    }

    public int getSlotAdsCount() {
        return slotAdsCount;
    }

    public long getSlotTotalDuration(TimeUnit returnTimeUnit) {
        // Converts from stored milliseconds and truncates: 45500 ms in SECONDS returns 45.
        return returnTimeUnit.convert(slotTotalDuration, TimeUnit.MILLISECONDS);
    }

    public String getSlotCustomId() {
        return slotCustomId;
    }

    public void setClipNumberCount(int clipNumberCount) {
        this.clipNumberCount = clipNumberCount;
    }

    public int getClipNumberCount() {
        return clipNumberCount;
    }

    @Override
    public String toString() {
        return "WLAFreeWheelPlayerEventData{" +
                "slotAdsCount=" + slotAdsCount +
                ", slotCustomId='" + slotCustomId + '\'' +
                ", slotTotalDuration=" + slotTotalDuration +
                ", clipNumberCount=" + clipNumberCount +
                '}';
    }
}
