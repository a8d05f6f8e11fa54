/*
 * Logs the kind of each ad slot when it ends, by pairing slot-start and slot-end player events.
 * onPlayerEvent pushes preroll or midroll starts into one subject and slot ends into another. The
 * zip built in init joins the nth start with the nth end and passes the start's kind to
 * reportAdSlotEnded. After onPlayerDetach nothing is logged until init runs again.
 */
package com.rallelor.southpark.tracking.observer.player;

import com.rallelor.southpark.tracking.ga.GoogleAnalyticsPlayerTracker;
import com.rallelor.southpark.tracking.model.TrackingAdType;
import com.rallelor.southpark.tracking.omniture.OmniturePlayerTracker;
import com.rallelor.southpark.utils.WTL;
import com.ralleria.wla.player.event.WLAPlayerEvent;
import com.ralleria.wla.player.event.WLAPlayerEventType;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.PublishSubject;

@EBean
public class TrackingAdsPlayerRx implements TrackingAdsPlayer {

    private static final String TAG = TrackingAdsPlayerRx.class.getSimpleName();

    @Bean
    OmniturePlayerTracker omniturePlayerTracker;
    @Bean
    GoogleAnalyticsPlayerTracker googleAnalyticsPlayerTracker;
    /**
     * No replay: items pushed while no zip is subscribed are lost, and a detach drops any start
     * still waiting for its end.
     */
    private final PublishSubject<TrackingAdType> adSlotStarted = PublishSubject.create();
    private final PublishSubject<Void> adSlotEnded = PublishSubject.create();
    Subscription adSlotEndedSubscription;

    @AfterInject
    @Override
    public void init() {
        // A second init (rebind) ends the earlier zip first, so no slot end is reported twice.
        onPlayerDetach();
        adSlotEndedSubscription = initAdSlotEndedObservable();
    }

    private Subscription initAdSlotEndedObservable() {
        // Zip pairs strictly in order: a PREROLL start followed by an end logs PREROLL. Two
        // MIDROLL starts followed by one end log the first MIDROLL, and the second waits for the
        // next end. An end with no earlier start waits for the next start.
        return Observable.zip(adSlotStarted, adSlotEnded, (adType, nullObject) -> adType)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        this::reportAdSlotEnded,
                        this::onReportAdSlotEndedObservableError
                );
    }

    final void reportAdSlotEnded(TrackingAdType adType) {
        WTL.d("Ad slot ended " + adType);
    }

    /**
     * An error ends the zip, so nothing more is logged until init runs again.
     */
    final void onReportAdSlotEndedObservableError(Throwable error) {
        WTL.e(TAG, error);
    }

    @Override
    public void onPlayerEvent(WLAPlayerEvent event) {
        // Only preroll and midroll slot starts and slot ends count here. Every
        // other type is ignored here.
        switch (event.getType()) {
            case WLAPlayerEventType.FREEWHEEL_PREROLL_SLOT_STARTED:
                onPlayerPrerollSlotStartedEvent();
                break;
            case WLAPlayerEventType.FREEWHEEL_MIDROLL_SLOT_STARTED:
                onPlayerMidrollSlotStartedEvent();
                break;
            case WLAPlayerEventType.FREEWHEEL_SLOT_ENDED:
                adSlotEnded.onNext(null);
                break;
        }
    }

    private void onPlayerPrerollSlotStartedEvent() {
        adSlotStarted.onNext(TrackingAdType.PREROLL);
    }

    private void onPlayerMidrollSlotStartedEvent() {
        adSlotStarted.onNext(TrackingAdType.MIDROLL);
    }

    @Override
    public void onPlayerDetach() {
        // Does nothing before init or once already unsubscribed, so init can call it first.
        if (adSlotEndedSubscription != null && !adSlotEndedSubscription.isUnsubscribed()) {
            adSlotEndedSubscription.unsubscribe();
        }
    }
}
