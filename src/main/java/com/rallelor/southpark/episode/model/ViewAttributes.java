/*
 * Immutable pair of pixel sizes for the screen and the video view. Its helpers report whether a
 * given size differs from the stored one according to SizePxUnit.equals, so callers can detect a
 * change in screen or view size.
 */
package com.rallelor.southpark.episode.model;

import com.rallelor.southpark.utils.SizePxUnit;

public final class ViewAttributes {
    private final SizePxUnit screenSize;
    private final SizePxUnit videoViewSize;

    public ViewAttributes(SizePxUnit screenSize, SizePxUnit videoViewSize) {
        this.screenSize = screenSize;
        this.videoViewSize = videoViewSize;
    }

    public SizePxUnit getScreenSize() {
        return screenSize;
    }

    public SizePxUnit getVideoViewSize() {
        return videoViewSize;
    }

    public boolean notEqualScreenSize(SizePxUnit screenSize) {
        return !this.screenSize.equals(screenSize);
    }

    public boolean notEqualVideoViewSize(SizePxUnit videoViewSize) {
        return !this.videoViewSize.equals(videoViewSize);
    }
}
