/*
 * Int constants naming every player event type, grouped so player lifecycle values are 0 to 9 and
 * FreeWheel ad values 10 to 19, with no value shared. WLAPlayerEvent stores one of them, and
 * WLAPlayerEventPlaybackStarted, WLAPlayerEventResumed and WLAPlayerEventFreeWheelAdInSlotEnded
 * each fix theirs in the constructor.
 */
package com.ralleria.wla.player.event;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class WLAPlayerEventType {

    public static final int PREPARING = 0;
    public static final int PREPARED = 1;
    public static final int VIDEO_PLAYBACK_STARTED = 2;
    public static final int STOPPED = 3;
    public static final int PAUSED = 4;
    public static final int RESUMED = 5;
    public static final int VIDEO_PLAYBACK_COMPLETE = 6;
    public static final int SINGLE_VIDEO_COMPLETE = 7;
    public static final int PLAY_NEXT_SEGMENT = 8;
    public static final int PLAYLIST_COMPLETE = 9;

    /**
     * FreeWheel ad events continue the numbering from 10, so any value identifies its group.
     */
    public static final int FREEWHEEL_AD_REQUEST_FAILED = 10;
    public static final int FREEWHEEL_PREROLL_SLOT_STARTED = 11;
    public static final int FREEWHEEL_MIDROLL_SLOT_STARTED = 12;
    public static final int FREEWHEEL_POSTROLL_SLOT_STARTED = 13;
    public static final int FREEWHEEL_SLOT_ENDED = 14;
    public static final int FREEWHEEL_ON_AD_CLICK = 15;
    /**
     * Passed by the caller to WLAPlayerEventFreeWheelAdInSlotStarted, which serves all three slot
     * kinds.
     */
    public static final int FREEWHEEL_AD_IN_PREROLL_SLOT_STARTED = 16;
    public static final int FREEWHEEL_AD_IN_MIDROLL_SLOT_STARTED = 17;
    public static final int FREEWHEEL_AD_IN_POSTROLL_SLOT_STARTED = 18;
    public static final int FREEWHEEL_AD_IN_SLOT_ENDED = 19;

    /**
     * Private constructor: the class only holds constants.
     */
    private WLAPlayerEventType() {
    }

    /**
     * SOURCE retention means the annotation is checked by tooling at build time and is absent at
     * runtime, so nothing stops an arbitrary int at runtime.
     */
    @Retention(value = RetentionPolicy.SOURCE)
    @IntDef({PREPARING,
            PREPARED,
            VIDEO_PLAYBACK_STARTED,
            STOPPED,
            PAUSED,
            RESUMED,
            VIDEO_PLAYBACK_COMPLETE,
            SINGLE_VIDEO_COMPLETE,
            PLAY_NEXT_SEGMENT,
            PLAYLIST_COMPLETE,

            FREEWHEEL_AD_REQUEST_FAILED,
            FREEWHEEL_PREROLL_SLOT_STARTED,
            FREEWHEEL_MIDROLL_SLOT_STARTED,
            FREEWHEEL_POSTROLL_SLOT_STARTED,
            FREEWHEEL_SLOT_ENDED,
            FREEWHEEL_ON_AD_CLICK,
            FREEWHEEL_AD_IN_PREROLL_SLOT_STARTED,
            FREEWHEEL_AD_IN_MIDROLL_SLOT_STARTED,
            FREEWHEEL_AD_IN_POSTROLL_SLOT_STARTED,
            FREEWHEEL_AD_IN_SLOT_ENDED
    })
    public @interface Type {

    }
}
