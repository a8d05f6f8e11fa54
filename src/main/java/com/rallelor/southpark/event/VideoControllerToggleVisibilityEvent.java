package com.rallelor.southpark.event;

/** Announces the Video Controller Visibility have Changed
 */

public class VideoControllerToggleVisibilityEvent {
    /**
     * True when the controller is now showing, false when hidden.
     */
    private final boolean showing;

    public VideoControllerToggleVisibilityEvent(boolean showing) {
        this.showing = showing;
    }

    public boolean isShowing() { return showing; }
}
