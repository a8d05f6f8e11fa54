/*
 * Fans each WLAPlayerObserver callback out to the registered observers, and is itself an observer
 * so a player can report just once. Registration wraps each observer with its excluded events.
 * Only onPlayerEvent and its targeted variants check those exclusions; position, error and ad-time
 * callbacks reach every observer. Observers are matched by reference, and a duplicate registration
 * is logged and ignored. The CopyOnWriteArrayList makes each loop walk a snapshot, so an observer
 * can add or remove observers during delivery without a ConcurrentModificationException.
 */
package com.ralleria.wla.player.players;

import com.ralleria.wla.player.WLAPlayerLogger;
import com.ralleria.wla.player.errors.WLAPlayerError;
import com.ralleria.wla.player.event.WLAPlayerEvent;
import com.ralleria.wla.player.observer.WLAPlayerObserver;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/* package */ final class WLAObserversHandler implements WLAPlayerObserver {

    /**
     * The one-argument onPlayerError passes this as both what and extra, so observers can tell a
     * bare error from one that carries details.
     */
    private static final int NO_EXTRA_ERROR_INFO = Integer.MIN_VALUE;

    /**
     * getObserverIndexByReference returns this when nothing matches; callers test for an index of
     * 0 or more.
     */
    private static final int INVALID_INDEX = -1;
    private final List<WLAFilteredPlayerObserver> observers = new CopyOnWriteArrayList<>();

    protected WLAObserversHandler() {
    }

    /**
     * The duplicate check compares by identity (==), so a different instance that is equal() to a
     * registered observer is still added.
     */
    public void addObserver(WLAPlayerObserver observer, WLAPlayerEvent[] wlaPlayerEventsToExclude) {
        if (hasObserver(observer)) {
            WLAPlayerLogger.w("WLAPlayerObserver already added to player!");
            return;
        }

        observers.add(new WLAFilteredPlayerObserver(observer, wlaPlayerEventsToExclude));
    }

    /**
     * An observer that was never added only produces a warning; the list is left unchanged.
     */
    public void removeObserver(WLAPlayerObserver observer) {
        int objectIndex = getObserverIndexByReference(observer);
        boolean needToRemoveObserverFromTheList = objectIndex >= 0;

        if (needToRemoveObserverFromTheList) {
            observers.remove(objectIndex);
        } else {
            WLAPlayerLogger.w("Try to remove observer from list which doesn't exist");
        }

    }

    public boolean hasObserver(WLAPlayerObserver observer) {
        boolean hasObserver = false;
        for (WLAFilteredPlayerObserver wlaFilteredPlayerObserver : observers) {
            if (wlaFilteredPlayerObserver.getWlaPlayerObserver() == observer) {
                hasObserver = true;
                break;
            }
        }

        return hasObserver;
    }

    @Override
    public void onPlayerEvent(WLAPlayerEvent wlaPlayerEvent) {
        for (WLAFilteredPlayerObserver wlaFilteredPlayerObserver : observers) {
            if (noNeedToFilter(wlaFilteredPlayerObserver, wlaPlayerEvent)) {
                wlaFilteredPlayerObserver.getWlaPlayerObserver().onPlayerEvent(wlaPlayerEvent);
            }
        }
    }

    /**
     * True when the observer has no exclusion list, or when its list lacks the event;
     * List.contains compares with equals.
     */
    private boolean noNeedToFilter(WLAFilteredPlayerObserver wlaFilteredPlayerObserver, WLAPlayerEvent wlaPlayerEvent) {
        return wlaFilteredPlayerObserver.getExcludedEvents() == null
                || !wlaFilteredPlayerObserver.getExcludedEvents().contains(wlaPlayerEvent);
    }

    @Override
    public void onPlayerPositionUpdated(int position) {
        for (WLAFilteredPlayerObserver wlaFilteredPlayerObserver : observers) {
            wlaFilteredPlayerObserver.getWlaPlayerObserver().onPlayerPositionUpdated(position);
        }
    }

    @Override
    public void onPlayerError(WLAPlayerError wlaPlayerErrorType, int what, int extra) {
        for (WLAFilteredPlayerObserver wlaFilteredPlayerObserver : observers) {
            wlaFilteredPlayerObserver.getWlaPlayerObserver().onPlayerError(wlaPlayerErrorType, what, extra);
        }
    }

    /**
     * Convenience overload for errors without platform details. For example, onPlayerError(type)
     * reaches each observer as onPlayerError(type, Integer.MIN_VALUE, Integer.MIN_VALUE).
     */
    public void onPlayerError(WLAPlayerError wlaPlayerErrorType) {
        onPlayerError(wlaPlayerErrorType, NO_EXTRA_ERROR_INFO, NO_EXTRA_ERROR_INFO);
    }

    @Override
    public void onFreeWheelAdTimeUpdates(double totalTimeCountDown, double slotTimeCountDown, TimeUnit timeUnit) {
        for (WLAFilteredPlayerObserver wlaFilteredPlayerObserver : observers) {
            wlaFilteredPlayerObserver.getWlaPlayerObserver().onFreeWheelAdTimeUpdates(totalTimeCountDown, slotTimeCountDown, timeUnit);
        }
    }

    /**
     * Delivers to one registered observer only if it does not exclude the event. An excluded event
     * is dropped silently, while an unknown observer is logged.
     */
    public void onPlayerEventFor(WLAPlayerEvent wlaPlayerEvent, WLAPlayerObserver observerToReceiveEvent) {
        int objectIndex = getObserverIndexByReference(observerToReceiveEvent);
        boolean objectExist = objectIndex >= 0;

        boolean noNeedToFilter = objectExist && noNeedToFilter(observers.get(objectIndex), wlaPlayerEvent);

        if (objectExist && noNeedToFilter) {
            observers.get(objectIndex).getWlaPlayerObserver().onPlayerEvent(wlaPlayerEvent);
        } else if (!objectExist) {
            WLAPlayerLogger.w("Cannot send event to not existing observer");
        }
    }

    /**
     * An unknown observerToExclude matches no entry, so every observer gets the event, subject to
     * its own exclusions. Like onPlayerEvent, it walks a snapshot of the list.
     */
    public void onPlayerEventExcept(WLAPlayerEvent wlaPlayerEvent, WLAPlayerObserver observerToExclude) {
        for (WLAFilteredPlayerObserver wlaFilteredPlayerObserver : observers) {

            if (wlaFilteredPlayerObserver.getWlaPlayerObserver() == observerToExclude) {
                continue;
            }

            if (noNeedToFilter(wlaFilteredPlayerObserver, wlaPlayerEvent)) {
                wlaFilteredPlayerObserver.getWlaPlayerObserver().onPlayerEvent(wlaPlayerEvent);
            }
        }
    }

    /**
     * Linear scan by reference that returns the first matching index. For example, with observers
     * [A, B], looking up B gives 1 and an unregistered C gives -1.
     */
    private int getObserverIndexByReference(WLAPlayerObserver observer) {
        int objectIndex = INVALID_INDEX;
        for (int i = 0; i < observers.size(); i++) {
            if (observers.get(i).getWlaPlayerObserver() == observer) {
                objectIndex = i;
                break;
            }
        }
        return objectIndex;
    }
}
