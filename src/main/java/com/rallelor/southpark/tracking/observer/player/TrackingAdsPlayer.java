/*
 * Contract for an ads tracker: set up once, fed player events, then detached.
 */
package com.rallelor.southpark.tracking.observer.player;

import com.ralleria.wla.player.event.WLAPlayerEvent;

public interface TrackingAdsPlayer {
    void init();

    void onPlayerEvent(WLAPlayerEvent event);

    void onPlayerDetach();
}
