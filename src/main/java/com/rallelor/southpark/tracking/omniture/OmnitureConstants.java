/*
 * Holds the Omniture event names, the prop and eVar slot numbers, and the content-type value used
 * to build reporting models. Multiple events are joined with EVENTS_SEPARATOR into one string.
 */
package com.rallelor.southpark.tracking.omniture;

public final class OmnitureConstants {

    public static final String EVENT_15_VIDEO_TITLE_STARTS = "event15";

    public static final int PROP_C45_VIDEO_CONTENT_TYPE = 45;
    public static final int EVAR_V28_VIDEO_CONTENT_TYPE = 28;

    public static final String EPISODE_CONTENT_TYPE = "Full Episode";

    public static final String EVENT_24_PLAYLIST_START = "event24";

    public static final String E_76_VIDEO_CLIP_COMPLETE = "event76";

    public static final String EVENTS_SEPARATOR = ",";

    private OmnitureConstants() {
    }
}
