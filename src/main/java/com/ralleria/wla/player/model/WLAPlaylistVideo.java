/*
 * Holds one playlist entry: a content Uri and a duration stored in milliseconds, both in final
 * fields. The String constructor parses the URL into a Uri and delegates to the Uri constructor.
 */
package com.ralleria.wla.player.model;

import android.net.Uri;

import java.util.concurrent.TimeUnit;

public final class WLAPlaylistVideo {

    public WLAPlaylistVideo(String contentUrl, int duration, TimeUnit timeUnit) {
        this(Uri.parse(contentUrl), duration, timeUnit);
    }

    public WLAPlaylistVideo(Uri contentUri, int duration, TimeUnit timeUnit) {
        this.uri = contentUri;
        // toMillis turns the caller's unit into a long millisecond count; for example, 90 with
        // TimeUnit.SECONDS stores 90000.
        this.duration = timeUnit.toMillis(duration);
    }

    private final Uri uri;
    private final long duration;

    public Uri getUri() {
        return uri;
    }

    public long getDurationInMs() {
        return duration;
    }

}
