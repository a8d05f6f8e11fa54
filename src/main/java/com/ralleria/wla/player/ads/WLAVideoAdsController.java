/*
 * Declares what the player needs from an ad controller. Because it extends WLAPlayerObserver, the
 * same object also receives player events. Callers feed it Activity lifecycle hooks, an activity
 * state, a FreeWheel profile and optional extra rolls. They read back the current ad's click
 * action and URLs and the video duration.
 */
package com.ralleria.wla.player.ads;

import android.app.Activity;

import com.ralleria.wla.player.freewheel.WLAFreeWheelProfile;
import com.ralleria.wla.player.freewheel.WLAFreeWheelRoll;
import com.ralleria.wla.player.observer.WLAPlayerObserver;

import java.util.List;

public interface WLAVideoAdsController extends WLAPlayerObserver {

    void setActivityState(int activityState);

    void registerActivityCallbacks(Activity activity);

    void unregisterActivityCallbacks(Activity activity);

    void setProfile(WLAFreeWheelProfile profile);

    void backToPlayVideo(boolean interrupted);

    void onDetach();

    boolean isDetached();

    boolean isSameActivity(Activity activity);

    void triggerCurrentFreeWheelAdClick();

    boolean isCurrentFreeWheelAdHasClickAction();

    boolean areFreeWheelAdditionalRollsSet();

    /**
     * Takes rolls as an array; areFreeWheelAdditionalRollsSet reports whether this has been done.
     */
    void setFreeWheelAdditionalRolls(WLAFreeWheelRoll[] manualRolls);

    boolean isFreeWheelProfileSet();

    List<String> getCurrentFreeWheelAdsClickActionUrls();

    int getVideoDuration();
}
