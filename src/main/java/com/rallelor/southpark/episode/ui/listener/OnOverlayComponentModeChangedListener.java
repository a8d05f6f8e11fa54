/*
 * Declares the callback for reacting to a new OverlayMode of the overlay component.
 */
package com.rallelor.southpark.episode.ui.listener;

import com.rallelor.southpark.episode.ui.view.OverlayMode;

public interface OnOverlayComponentModeChangedListener {
    void onOverlayComponentModeChanged(OverlayMode overlayMode);
}
