/*
 * Pairs an observer with the events it must not receive. WLAObserversHandler checks that list
 * before delivering each onPlayerEvent.
 */
package com.ralleria.wla.player.players;

import com.ralleria.wla.player.event.WLAPlayerEvent;
import com.ralleria.wla.player.observer.WLAPlayerObserver;

import java.util.Arrays;
import java.util.List;

final class WLAFilteredPlayerObserver {

    private final WLAPlayerObserver wlaPlayerObserver;
    private final List<WLAPlayerEvent> excludedEvents;

    public WLAFilteredPlayerObserver(WLAPlayerObserver wlaPlayerObserver, WLAPlayerEvent[] excludedEvents) {
        this.wlaPlayerObserver = wlaPlayerObserver;
        // A null array stays null, which the handler reads as no exclusions. Arrays.asList wraps
        // the caller's array without copying it, so later writes to that array show through.
        this.excludedEvents = excludedEvents != null ? Arrays.asList(excludedEvents) : null;
    }

    public WLAPlayerObserver getWlaPlayerObserver() {
        return wlaPlayerObserver;
    }

    public List<WLAPlayerEvent> getExcludedEvents() {
        return excludedEvents;
    }
}
