/*
 * Ad-started event whose type is chosen by the caller, letting one class cover preroll, midroll
 * and postroll, and which reads its clip number from the attached slot data.
 */
package com.ralleria.wla.player.event.freewheel.ad;

import com.ralleria.wla.player.event.WLAPlayerEvent;
import com.ralleria.wla.player.event.WLAPlayerEventClipCount;
import com.ralleria.wla.player.event.WLAPlayerEventType;
import com.ralleria.wla.player.event.freewheel.model.WLAFreeWheelPlayerEventData;

public class WLAPlayerEventFreeWheelAdInSlotStarted extends WLAPlayerEvent implements WLAPlayerEventClipCount {

    private final WLAFreeWheelPlayerEventData data;

    public WLAPlayerEventFreeWheelAdInSlotStarted(@WLAPlayerEventType.Type final int wlaPlayerEventType, final WLAFreeWheelPlayerEventData data) {
        super(wlaPlayerEventType);

        this.data = data;
    }

    @Override
    public int getClipNumberCount() {
        // Delegates to data each time, so a later setClipNumberCount on the data changes the
        // result; null data throws here.
        return data.getClipNumberCount();
    }

    public WLAFreeWheelPlayerEventData getData() {
        return data;
    }

    @Override
    public String toString() {
        return "WLAPlayerEventFreeWheelAdInSlotStarted{" +
                "data=" + data +
                '}';
    }
}
