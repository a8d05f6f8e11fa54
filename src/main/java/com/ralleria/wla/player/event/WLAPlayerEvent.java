/*
 * Base of all player events: holds one WLAPlayerEventType value that subclasses fix or pass in,
 * and defines equality on that value alone.
 */
package com.ralleria.wla.player.event;

public class WLAPlayerEvent {

    private final int wlaPlayerEventType;

    /**
     * Protected, so only subclasses create events.
     */
    protected WLAPlayerEvent(@WLAPlayerEventType.Type final int wlaPlayerEventType) {
        this.wlaPlayerEventType = wlaPlayerEventType;
    }

    @WLAPlayerEventType.Type
    public int getType() {
        return wlaPlayerEventType;
    }

    /**
     * Compares runtime class and type only, so subclass fields are ignored: two
     * WLAPlayerEventPlaybackStarted with clip counts 1 and 3 are equal.
     */
    @Override
    public boolean equals(Object o) {
        boolean result = true;
        if (this != o) {
            if (o == null || getClass() != o.getClass()) {
                result = false;
            } else {
                WLAPlayerEvent that = (WLAPlayerEvent) o;

                if (wlaPlayerEventType != that.wlaPlayerEventType) {
                    result = false;
                }
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Returns the type int itself, which keeps equal events hashing equally.
        return wlaPlayerEventType;
    }

    @Override
    public String toString() {
        return "WLAPlayerEvent{" +
                "wlaPlayerEventType=" + wlaPlayerEventType +
                '}';
    }
}
