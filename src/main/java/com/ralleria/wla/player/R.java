package com.ralleria.wla.player;

public final class R {
    public R() {
    }

    public static final class id {
        public static final int WLAProgressbarId = 2131820544;

        public id() {
        }
    }
}
