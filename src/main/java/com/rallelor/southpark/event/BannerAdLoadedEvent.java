package com.rallelor.southpark.event;

/**
 * Parent for banner ad loaded events; carries the height of the loaded ad.
 */
public class BannerAdLoadedEvent {
    /**
     * Stored as given by the sender; no unit or range is enforced.
     */
    private final int height;

    public BannerAdLoadedEvent(int height) {
        this.height = height;
    }

    public int getHeight() {
        return height;
    }
}
