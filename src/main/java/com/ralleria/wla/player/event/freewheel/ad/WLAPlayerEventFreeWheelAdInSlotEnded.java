/*
 * Ad-ended event that normalises the ad duration to milliseconds on construction and converts back
 * on request.
 */
package com.ralleria.wla.player.event.freewheel.ad;

import com.ralleria.wla.player.event.WLAPlayerEvent;
import com.ralleria.wla.player.event.WLAPlayerEventType;

import java.util.concurrent.TimeUnit;

public class WLAPlayerEventFreeWheelAdInSlotEnded extends WLAPlayerEvent {

    private final long adDurationMs;

    public WLAPlayerEventFreeWheelAdInSlotEnded(final long adDuration, TimeUnit timeUnitOfAdDuration) {
        super(WLAPlayerEventType.FREEWHEEL_AD_IN_SLOT_ENDED);
        // Example: 30 with SECONDS stores 30000.
        this.adDurationMs = timeUnitOfAdDuration.toMillis(adDuration);
    }

    public long getAdDuration(TimeUnit returnTimeUnit) {
        // TimeUnit.convert truncates: 1500 ms read in SECONDS gives 1.
        return returnTimeUnit.convert(adDurationMs, TimeUnit.MILLISECONDS);
    }
}
