/*
 * Reports the remaining ad time to a video ads controller callback every 500 ms while a FreeWheel
 * ad slot plays. onSlotStarted subscribes to a subject. onAdStarted resolves the total time of the
 * slot's ads that have not ended and pushes the ad with that total into the subject. Each pushed
 * value starts an interval that reads the ad's playhead on every tick and calls the callback.
 * onAdEnded stops the interval, and onSlotEnded stops listening to the subject. An activity stop
 * (state 4) detaches both subscriptions, and an activity start (state 1) replays the last saved
 * ad; any error is logged and detaches.
 */
package com.ralleria.wla.player.freewheel;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

import com.ralleria.wla.player.WLAPlayerLogger;
import com.ralleria.wla.player.ads.WLAVideoAdsControllerCallback;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Scheduler;
import rx.Subscription;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

import tv.freewheel.ad.interfaces.IAdInstance;
import tv.freewheel.ad.interfaces.ISlot;

class WLAFreeWheelRemainingAdTimeMonitorRx implements WLAFreeWheelRemainingAdTimeMonitor {
    private static final String TAG = WLAFreeWheelRemainingAdTimeMonitorRx.class.getSimpleName();
    /**
     * Period between updates, and also the delay before the first one, because interval waits one
     * full period before its first tick.
     */
    private static final long TIME_UPDATES_INTERVAL_MS = 500L;

    /**
     * A PublishSubject does not replay, so a value pushed while no slot subscription is active is
     * dropped; subscribeSlotSubject must run before the ad is emitted.
     */
    private final PublishSubject<AdInstanceWithSlotTotalTime> currentAdSubject = PublishSubject.create();
    private final WLAVideoAdsControllerCallback videoAdsControllerCallback;
    private final Scheduler defaultIntervalScheduler;
    private final AdInstancesResolver adsResolver = new AdInstancesResolver();
    Subscription slotSubjectSubscription;
    Subscription remainingAdTimeSenderSubscription;
    /**
     * Last ad handed to the interval sender. It is cleared at slot start and end, and an activity
     * start reads it to resume updates.
     */
    private AdInstanceWithSlotTotalTime savedAdInstanceWithSlotTotalTime;
    Observable<AdInstanceWithSlotTotalTime> adInstanceWithSlotTotalTimeIntervalObservable;

    WLAFreeWheelRemainingAdTimeMonitorRx(@NonNull WLAVideoAdsControllerCallback videoAdsControllerCallback,
                                         @NonNull Scheduler defaultIntervalScheduler) {
        this.videoAdsControllerCallback = videoAdsControllerCallback;
        this.defaultIntervalScheduler = defaultIntervalScheduler;
    }

    WLAFreeWheelRemainingAdTimeMonitorRx(@NonNull WLAVideoAdsControllerCallback videoAdsControllerCallback) {
        this(videoAdsControllerCallback, Schedulers.computation());
    }

    @Override
    public void onSlotStarted() {
        // Clearing here keeps an activity start before this slot's first ad from replaying an ad
        // from the previous slot.
        savedAdInstanceWithSlotTotalTime = null;
        subscribeSlotSubject();
    }

    @Override
    public void onSlotEnded() {
        // With this cleared, an activity start after the slot has ended does not resume updates.
        savedAdInstanceWithSlotTotalTime = null;
        unsubscribeSlotSubject();
    }

    @Override
    public void onAdStarted(ISlot slot, IAdInstance currentAd) {
        if (slot != null && currentAd != null) {
            // The resolved total is paired with the current ad and pushed to the subject; a
            // failure in resolving logs the error and detaches.
            adsResolver.totalTimeOfNotEndedAds(slot)
                    .subscribe(
                            totalTimeOfNotEndedAds -> currentAdSubject.onNext(
                                    new AdInstanceWithSlotTotalTime(currentAd, totalTimeOfNotEndedAds)),
                            throwable -> handleOnError(throwable));
        } else {
            // A missing slot or ad detaches the monitor, stopping both subscriptions.
            handleOnError(new NullPointerException("Slot or ad is null."));
        }
    }

    @Override
    public void onAdEnded() {
        // Only the interval stops here; the slot subscription stays, so the next ad's onAdStarted
        // starts a new sender.
        unsubscribeRemainingAdTimeSender();
    }

    @Override
    public void onDetach() {
        unsubscribeSlotSubject();
        unsubscribeRemainingAdTimeSender();
    }

    @Override
    public void onActivityStateChanged(int activityState) {
        // 4: activity stopped, 1: activity started
        if (activityState == 4) {
            // Stopping detaches but keeps the saved ad, so a later start can resume.
            onDetach();
        } else if (activityState == 1) {
            // Updates resume only if an ad was emitted in the current slot and not cleared by a
            // slot start or end.
            if (savedAdInstanceWithSlotTotalTime != null) {
                // The subscription must exist before the emit, because the subject would otherwise
                // drop the replayed ad.
                subscribeSlotSubject();
                currentAdSubject.onNext(savedAdInstanceWithSlotTotalTime);
            }
        }
    }

    private void subscribeSlotSubject() {
        // Every ad pushed into the subject starts its own interval sender.
        slotSubjectSubscription = currentAdSubject
                .subscribe(
                        adInstanceWithSlotTotalTime -> subscribeToRemainingAdTimeSender(adInstanceWithSlotTotalTime),
                        throwable -> handleOnError(throwable));
    }

    private void unsubscribeSlotSubject() {
        if (slotSubjectSubscription != null && !slotSubjectSubscription.isUnsubscribed()) {
            slotSubjectSubscription.unsubscribe();
        }
    }

    @VisibleForTesting
    void subscribeToRemainingAdTimeSender(AdInstanceWithSlotTotalTime adInstanceWithSlotTotalTime) {
        // Saved before subscribing, so an activity restart replays this ad.
        savedAdInstanceWithSlotTotalTime = adInstanceWithSlotTotalTime;
        adInstanceWithSlotTotalTimeIntervalObservable = observableAdTimeAndAdWithInterval(adInstanceWithSlotTotalTime);
        remainingAdTimeSenderSubscription = adInstanceWithSlotTotalTimeIntervalObservable
                .subscribe(
                        adInstanceWithSlotTotalTime1 -> callRemainingTimeCallbackUpdates(adInstanceWithSlotTotalTime1),
                        throwable -> handleOnError(throwable));
    }

    private void unsubscribeRemainingAdTimeSender() {
        if (remainingAdTimeSenderSubscription != null && !remainingAdTimeSenderSubscription.isUnsubscribed()) {
            remainingAdTimeSenderSubscription.unsubscribe();
        }
    }

    @VisibleForTesting
    void callRemainingTimeCallbackUpdates(@NonNull AdInstanceWithSlotTotalTime adInstanceWithSlotTotalTime) {
        double adPlayAheadTime = adInstanceWithSlotTotalTime.getAdInstance().getPlayheadTime();
        // The playhead is read fresh on each tick: for a duration of 30 and a playhead of 12, the
        // current ad has 18 seconds left.
        double currentAdTimeLeft = adInstanceWithSlotTotalTime.getAdInstance().getDuration() - adPlayAheadTime;
        // This is the slot total minus only this ad's playhead: with a total of 75 and a playhead
        // of 12, 63 seconds are reported.
        double totalTimeLeft = adInstanceWithSlotTotalTime.getSlotTotalTimeSeconds() - adPlayAheadTime;
        videoAdsControllerCallback.onFreeWheelAdTimeUpdates(totalTimeLeft, currentAdTimeLeft, TimeUnit.SECONDS);
        WLAPlayerLogger.v("Send time " + "totalSlotTime " + adInstanceWithSlotTotalTime.getSlotTotalTimeSeconds() + " currentAdTimeLeft " + currentAdTimeLeft + " totalTimeLeft " + totalTimeLeft);
    }

    @NonNull
    private Observable<AdInstanceWithSlotTotalTime> observableAdTimeAndAdWithInterval(@NonNull AdInstanceWithSlotTotalTime adInstanceWithSlotTotalTime) {
        return Observable
                .interval(TIME_UPDATES_INTERVAL_MS, TimeUnit.MILLISECONDS, defaultIntervalScheduler)
                .map(interval -> adInstanceWithSlotTotalTime);
    }

    @VisibleForTesting
    void handleOnError(@Nullable Throwable error) {
        // A null error is logged with an empty message.
        WLAPlayerLogger.e(TAG, error != null ? error.getMessage() : "", error);
        // Any error ends both subscriptions until onSlotStarted runs again, or until an activity
        // start finds a saved ad.
        onDetach();
    }
}
