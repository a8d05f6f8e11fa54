package com.rallelor.southpark.model;

import com.google.gson.annotations.SerializedName;

/**
 * The MP4 rendition of a video from the fallback feed.
 */
public final class FallbackMp4Video {

    /**
     * Filled by Gson from the JSON field "src". It is null when that field is absent.
     */
    @SerializedName("src")
    private String videoUrl;

    public String getVideoUrl() {
        return videoUrl;
    }
}
