/*
 * Contract for a component that holds FreeWheel slots to play one after another, reports whether
 * it is enabled, and receives player errors, events and position updates in milliseconds.
 */
package com.ralleria.wla.player.freewheel;

import com.ralleria.wla.player.errors.WLAPlayerError;
import com.ralleria.wla.player.event.WLAPlayerEvent;

import java.util.List;

import tv.freewheel.ad.interfaces.ISlot;

interface WLAFreeWheelRollComponent {
    void setSlotRollList(List<ISlot> playList);

    List<ISlot> getSlotList();

    boolean isEnabled();

    void playNext();

    void onPlayerError(WLAPlayerError error, int what, int extra);

    void onPlayerEvent(WLAPlayerEvent evt);

    void onPlayerPositionUpdated(int currentPositionInMilliseconds);
}
