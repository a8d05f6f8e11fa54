/*
 * Pairs a FreeWheel ad instance with its slot's total time so both travel as one value.
 */
package com.ralleria.wla.player.freewheel;

import tv.freewheel.ad.interfaces.IAdInstance;

class AdInstanceWithSlotTotalTime {

    private final IAdInstance adInstance;
    /**
     * Boxed Double, so null is kept and returned unchanged.
     */
    private final Double totalTime;

    public AdInstanceWithSlotTotalTime(IAdInstance adInstance, Double totalSlotTimeInSeconds) {
        this.adInstance = adInstance;
        this.totalTime = totalSlotTimeInSeconds;
    }

    public IAdInstance getAdInstance() {
        return adInstance;
    }

    public Double getSlotTotalTimeSeconds() {
        return totalTime;
    }
}
