/*
 * Shares one event object per type for events that carry nothing but a type.
 */
package com.ralleria.wla.player.event;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WLAPlayerEventNoData extends WLAPlayerEvent {

    private static final Map<Integer, WLAPlayerEventNoData> CACHED_OBJECTS = new ConcurrentHashMap<>();

    /**
     * After the first call stores an instance for a type, later calls return that stored object
     * from the concurrent map.
     */
    public static WLAPlayerEventNoData getInstance(@WLAPlayerEventType.Type final int wlaPlayerEventType) {
        if (!CACHED_OBJECTS.containsKey(wlaPlayerEventType)) {
            CACHED_OBJECTS.put(wlaPlayerEventType, new WLAPlayerEventNoData(wlaPlayerEventType));
        }
        return CACHED_OBJECTS.get(wlaPlayerEventType);
    }

    /**
     * Private, so getInstance is the only way to obtain one.
     */
    private WLAPlayerEventNoData(@WLAPlayerEventType.Type int wlaPlayerEventType) {
        super(wlaPlayerEventType);
    }
}
