/*
 * Defines the callbacks a player uses to report events, position updates, errors with two numeric
 * details, and ad countdowns whose unit is passed alongside the values.
 */
package com.ralleria.wla.player.observer;

import com.ralleria.wla.player.errors.WLAPlayerError;
import com.ralleria.wla.player.event.WLAPlayerEvent;

import java.util.concurrent.TimeUnit;

public interface WLAPlayerObserver {

    void onPlayerEvent(WLAPlayerEvent wlaPlayerEvent);

    void onPlayerPositionUpdated(int position);

    void onPlayerError(WLAPlayerError wlaPlayerErrorType, int what, int extra);

    /**
     * Both countdown values are expressed in the single timeUnit argument.
     */
    void onFreeWheelAdTimeUpdates(double totalTimeCountDown, double slotTimeCountDown, TimeUnit timeUnit);

}
