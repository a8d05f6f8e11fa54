/*
 * Carries one fixed flag saying whether the countdown is visible.
 */
package com.rallelor.southpark.event;

public class CountdownVisibilityEvent {
    private final boolean isVisible;

    public CountdownVisibilityEvent(boolean isVisible) { this.isVisible = isVisible; }

    public boolean isVisible() { return isVisible; }
}
