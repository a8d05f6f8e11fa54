/*
 * Turns player callbacks into analytics events. Named events go to the Omniture/GA tracker. A
 * manual start is reported once to Infonline. Royalty-payable fires once per playback when the
 * position reaches 20 seconds. Ad starts are paired with ad ends. Position updates can only
 * trigger royalty reporting after VIDEO_PLAYBACK_STARTED has created a subscription.
 */
package com.rallelor.southpark.tracking.observer;

import com.rallelor.southpark.R;
import com.rallelor.southpark.SouthparkApplication;
import com.rallelor.southpark.tracking.ads.TrackingAdType;
import com.rallelor.southpark.tracking.model.TrackingPlayerModel;
import com.rallelor.southpark.tracking.utils.OmnitureGATracker;
import com.rallelor.southpark.tracking.utils.OmnitureGATracker_;
import com.rallelor.southpark.tracking.utils.TrackerPlayerEvents;
import com.rallelor.southpark.utils.WTL;
import com.ralleria.wla.player.errors.WLAPlayerError;
import com.ralleria.wla.player.observer.WLAPlayerEvent;
import com.ralleria.wla.tracking.ApplicationTracker;
import com.ralleria.wla.tracking.model.OmnitureReportingModel;

import de.infonline.lib.IOLEventType;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

public class TrackingPlayerObserver {

  /**
   * Playback position, in milliseconds, at which royalty-payable is reported: 20 seconds.
   */
  private static final int ROYALTY_PAYABLE_TIME_MS = 20000;

  private final SouthparkApplication application;
  private final ApplicationTracker tracker;
  /**
   * Passes on only positions that come after a subscription, so the position an earlier video
   * reached does not fire royalty-payable for the next one.
   */
  private final PublishSubject<Integer> reportRoyaltyPayableSubject = PublishSubject.create();
  /**
   * The one-shot royalty subscription of the current playback; a new start replaces it.
   */
  private Subscription royaltyPayableSubscription;
  /**
   * zip pairs the n-th ad start with the n-th ad end, so PREROLL start, end, MIDROLL start, end
   * calls reportAdEnded with PREROLL and then MIDROLL.
   */
  private final BehaviorSubject<TrackingAdType> adStarted = BehaviorSubject.create();
  /**
   * Emits null, since Void has no values; only the count of end events matters to zip.
   */
  private final BehaviorSubject<Void> adEnded = BehaviorSubject.create();
  private OmnitureReportingModel omnitureReportingModel;
  protected OmnitureGATracker omnitureGATracker;

  public TrackingPlayerObserver(SouthparkApplication application) {
    this.application = application;
    this.tracker = application.getTracker();
    omnitureReportingModel = new OmnitureReportingModel();
    omnitureGATracker = OmnitureGATracker_.getInstance_(application);

    // Pair each started ad with the next ad-ended event
    Observable
        .zip(adStarted, adEnded, (e, aVoid) -> e)
        .subscribeOn(AndroidSchedulers.mainThread())
        .subscribe(e -> reportAdEnded(e));

  }

  public void onPlayerEvent(WLAPlayerEvent wlaPlayerEvent, TrackingPlayerModel trackingPlayerModel) {
    // Every event logs the model, so the model argument must not be null.
    WTL.d(trackingPlayerModel.toString());
    switch(wlaPlayerEvent) {
      case VIDEO_PLAYBACK_STARTED:
        // Every playback start replaces the one-shot royalty subscription.
        subscribeForRoyaltyPayable();
        // Runs after the royalty subscription is replaced, on every playback start.
        reportIfPlayerStartedManually();
        omnitureGATracker.trackEvent(TrackerPlayerEvents.VIDEO_PLAYBACK_STARTED);
        break;
      // Stop and completion are both tracked as complete; clearing the flag keeps a later start
      // without a click from being reported as manual.
      case STOPPED:
      case VIDEO_PLAYBACK_COMPLETE:
        omnitureGATracker.trackEvent(TrackerPlayerEvents.VIDEO_PLAYBACK_COMPLETE);
        TrackingPlayerManualClickObserver.clear(application);
        break;
      case FREEWHEEL_PREROLL_STARTED:
        // The ad type waits in the zip until the next FREEWHEEL_AD_ENDED arrives.
        adStarted.onNext(TrackingAdType.PREROLL);
        omnitureGATracker.trackEvent(TrackerPlayerEvents.FREEWHEEL_PREROLL_STARTED);
        break;
      case FREEWHEEL_MIDROLL_STARTED:
        adStarted.onNext(TrackingAdType.MIDROLL);
        omnitureGATracker.trackEvent(TrackerPlayerEvents.FREEWHEEL_MIDROLL_STARTED);
        break;
      case FREEWHEEL_AD_ENDED:
        adEnded.onNext(null);
        break;
    }
  }

  private void reportIfPlayerStartedManually() {
    if (TrackingPlayerManualClickObserver.isPlayerStartedManually(application)) {
      WTL.d("Player started by manual click");
      // Clearing before reporting means only the first start after a click reaches Infonline.
      TrackingPlayerManualClickObserver.clear(application);
      ApplicationTracker.getApplicationTracker()
          .trackEventByInfonline(IOLEventType.VideoPlay,
              application.getString(R.string.reporting_infonline_video_started), ""
          );
    }
  }

  final void reportAdEnded(TrackingAdType e) {
    WTL.d("Ad ended " + e);
  }

  public void onPlayerPositionUpdated(int currentPositionMs, TrackingPlayerModel trackingPlayerModel) {
    // With no royalty subscription, such as before the first playback start or after it has fired,
    // a PublishSubject drops the value.
    reportRoyaltyPayableSubject.onNext(Integer.valueOf(currentPositionMs));
  }

  /**
   * Player errors are not tracked.
   */
  public void onPlayerError(WLAPlayerError playerError,
                            int what,
                            int extra,
                            TrackingPlayerModel trackingPlayerModel
  ) {
  }

  public void onFreeWheelAdTimeUpdates(double currentAdTime,
                                       double currentAdDuration,
                                       double totalRollTimeLeft,
                                       double totalRollDuration,
                                       TrackingPlayerModel trackingPlayerModel
  ) {
  }

  private void subscribeForRoyaltyPayable() {
    // Without this, a subscription left over from a video stopped at 12 seconds would also fire
    // when the next video reaches 20 seconds, reporting twice.
    if (royaltyPayableSubscription != null) {
      royaltyPayableSubscription.unsubscribe();
    }
    // The first position at or past 20000 fires, and then the subscription ends; updates 19500,
    // 20100 and 20600 report once, at 20100, and a seek straight to 30000 also reports once.
    royaltyPayableSubscription = reportRoyaltyPayableSubject
        .filter(integer -> integer.intValue() >= ROYALTY_PAYABLE_TIME_MS)
        .take(1)
        .subscribeOn(AndroidSchedulers.mainThread())
        .subscribe(integer -> reportRoyaltyPayable());
  }

  private void reportRoyaltyPayable() {
    omnitureGATracker.trackEvent(TrackerPlayerEvents.ROYALTY_PAYABLE);
  }

}
