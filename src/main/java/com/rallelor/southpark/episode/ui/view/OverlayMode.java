package com.rallelor.southpark.episode.ui.view;

/**
 * Can be useful to determine whether we see Episode in fullscreen or in windowed mode.
 */

public enum OverlayMode {
    /**
     * Reported when the portrait strategy becomes active. FULLSCREEN is reported for any other
     * strategy.
     */
    WINDOW,
    FULLSCREEN
}
