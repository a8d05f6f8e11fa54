/*
 * Each slot kind (preroll, midroll, postroll) gets one method for the slot starting and another,
 * carrying WLAFreeWheelPlayerEventData, for an ad starting inside it. Durations and times arrive
 * with their TimeUnit, so implementers must convert rather than assume milliseconds.
 */
package com.ralleria.wla.player.ads;

import com.ralleria.wla.player.event.freewheel.model.WLAFreeWheelPlayerEventData;

import java.util.concurrent.TimeUnit;

/**
 * Callback methods through which a {@link WLAVideoAdsController} reports ad events.
 */
public interface WLAVideoAdsControllerCallback {

    void backToMainVideoPlay();

    void onAdBufferingStart();

    void onAdBufferingEnd();

    void onSlotEnded();

    void onAdClick();

    void onAdInSlotEnded(long duration, TimeUnit timeUnit);

    void onAdInPrerollSlotStarted(WLAFreeWheelPlayerEventData data);

    void onAdInMidrollSlotStarted(WLAFreeWheelPlayerEventData data);

    void onAdInPostrollSlotStarted(WLAFreeWheelPlayerEventData data);

    /**
     * Both times are doubles in the given unit, so fractional positions survive.
     */
    void onFreeWheelAdTimeUpdates(double currentTime, double totalTime, TimeUnit timeUnit);

    void onPrerollSlotStarted();

    void onMidrollSlotStarted();

    void onPostrollSlotStarted();

    void onAdRequestFailed();

    void showPlayerView();

    /**
     * Unlike the other methods this one returns a value back to the controller.
     */
    int getVideoDuration();
}
