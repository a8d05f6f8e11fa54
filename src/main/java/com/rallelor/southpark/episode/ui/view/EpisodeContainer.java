/*
 * Gives access to the player's FrameLayout container and its FreeWheelOverlay for episode screens.
 */
package com.rallelor.southpark.episode.ui.view;

import android.widget.FrameLayout;

public interface EpisodeContainer {

    FrameLayout getPlayerContainer();

    FreeWheelOverlay getFreeWheelOverlay();
}
