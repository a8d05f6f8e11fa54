/*
 * Declares the video session calls: start a session with a GallupModel, report playback position
 * and view and screen sizes, then stop the session.
 */
package com.ralleria.wla.tracking.tracker.gallup;

import com.ralleria.wla.tracking.delegate.BaseWLATracker;
import com.ralleria.wla.tracking.model.gallup.GallupModel;

public interface GallupTracker extends BaseWLATracker
{

    void startVideoSession(final GallupModel gallupModel);

    void onCurrentPositionUpdated(int newPositionInMillis);

    void onVideoViewSizeUpdated(int newWidthOfVideoViewInPixels, int newHeightOfVideoViewInPixels);

    void onScreenSizeUpdated(int newWidthOfScreenSizeInPixels, int newHeightOfScreenSizeInPixels);

    void stopVideoSession();
}
