/*
 * Immutable description of one ad roll: a custom id, whether it is a preroll, midroll or postroll,
 * and its time position.
 */
package com.ralleria.wla.player.freewheel;

public class WLAFreeWheelRoll {
    private final String customId;
    private final Type type;
    private final int timePosition;

    public enum Type {
        PREROLL("preroll"),
        MIDROLL("midroll"),
        POSTROLL("postroll");

        /**
         * Lowercase ad unit name carried by each roll type, returned by getAdUnit.
         */
        private final String adUnit;

        Type(String adUnit) {
            this.adUnit = adUnit;
        }

        public String getAdUnit() {
            return adUnit;
        }
    }


    public WLAFreeWheelRoll(String customId, Type type, int timePosition) {
        this.customId = customId;
        this.type = type;
        this.timePosition = timePosition;
    }

    public String getCustomId() {
        return customId;
    }

    public Type getType() {
        return type;
    }

    public int getTimePosition() {
        return timePosition;
    }
}
