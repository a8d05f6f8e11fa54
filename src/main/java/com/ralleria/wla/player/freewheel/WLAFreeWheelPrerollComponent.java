/*
 * Keeps a copy of the preroll slots and, on each playNext call, removes the first and plays it,
 * doing nothing once the list is empty or unset. Its event, position and error callbacks have no
 * effect, so the order and timing come only from whoever calls playNext.
 */
package com.ralleria.wla.player.freewheel;

import com.ralleria.wla.player.WLAPlayerLogger;
import com.ralleria.wla.player.errors.WLAPlayerError;
import com.ralleria.wla.player.event.WLAPlayerEvent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import tv.freewheel.ad.interfaces.ISlot;

public class WLAFreeWheelPrerollComponent implements WLAFreeWheelRollComponent {
    private List<ISlot> slotList;

    @Override
    public void onPlayerEvent(WLAPlayerEvent wlaPlayerEvent) {

    }

    @Override
    public void playNext() {
        if (isEnabled()) {
            ISlot nextSlot = slotList.remove(0);
            WLAPlayerLogger.d("Playing preroll slot: " + nextSlot.getCustomId());
            nextSlot.play();
        }
    }

    @Override
    public boolean isEnabled() {
        return slotList != null && !slotList.isEmpty();
    }

    @Override
    public List<ISlot> getSlotList() {
        return slotList;
    }

    @Override
    public void setSlotRollList(List<ISlot> slotList) {
        // Copying means removals by playNext never change the list the caller passed in.
        this.slotList = new CopyOnWriteArrayList<>(slotList);
    }

    @Override
    public void onPlayerPositionUpdated(int currentPosition) {

    }

    @Override
    public void onPlayerError(WLAPlayerError playerError, int what, int extra) {

    }
}
