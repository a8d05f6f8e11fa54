/*
 * Connects a video player to the FreeWheel ad SDK. It builds an ad context, submits an ad request
 * whenever the player reports PREPARED, and splits the returned slots into preroll, midroll and
 * postroll queues that are played one slot at a time. Player events and position updates set the
 * SDK's video state and decide when midrolls and postrolls start, while SDK listeners track the
 * current slot and ad and move the queues on as slots end. While a roll plays, a single-thread
 * scheduler polls the current ad every 500 ms and reports the ad time and the roll time left to
 * the callback. An empty queue hands control back to the main video or the player view, and
 * onDetach stops the polling and disposes of the context.
 */
package com.ralleria.wla.player.players;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.ralleria.wla.player.WLAPlayerLogger;
import com.ralleria.wla.player.errors.WLAPlayerError;
import com.ralleria.wla.player.freewheel.WLAFreeWheelProfile;
import com.ralleria.wla.player.freewheel.WLAFreeWheelRoll;
import com.ralleria.wla.player.observer.WLAPlayerEvent;
import com.ralleria.wla.player.observer.WLAPlayerObserver;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import tv.freewheel.ad.AdManager;
import tv.freewheel.ad.interfaces.IAdContext;
import tv.freewheel.ad.interfaces.IAdInstance;
import tv.freewheel.ad.interfaces.IAdManager;
import tv.freewheel.ad.interfaces.IConstants;
import tv.freewheel.ad.interfaces.IEvent;
import tv.freewheel.ad.interfaces.IEventListener;
import tv.freewheel.ad.interfaces.ISlot;

/**
 * Class that controls all the FreeWheel manner.
 */
final class WLAFreeWheel implements WLAPlayerObserver {
  /**
   * Fixed-rate period of the ad-time polling task, so the callback gets about two time updates per
   * second while an ad plays.
   */
  private static final long AD_POSITION_SEND_DELAY_TIME_MS = 500;
  /**
   * Passed to submitRequest as the request timeout in seconds.
   */
  private static final double SUBMIT_REQUEST_TIMEOUT_SECONDS = 5;
  /**
   * Bound to the main looper, so restarting the main video and starting the first preroll run on
   * the UI thread, whatever thread the request-complete listener was called on.
   */
  private static final Handler mainThreadHandler = new Handler(Looper.getMainLooper());
  private final FrameLayout parentView;
  private final WLAFreeWheelCallback wlaFreeWheelCallback;
  /**
   * One thread, so polling runs never overlap. It is shut down in onDetach and rejects new tasks
   * after that.
   */
  private final ScheduledExecutorService scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
  /**
   * One instance, rescheduled for every roll. It keeps only a weak reference back to this object.
   */
  private final Runnable sendAdTimeRunnable = new SendAdTimeRunnable(this);
  private final WLAFreeWheelProfile wlaFreeWheelProfile;
  /**
   * Weak, so this object does not keep the Activity alive. setupFreeWheel calls get() directly, so
   * it expects the activity to still be reachable.
   */
  private final WeakReference<Activity> activityWeakReference;
  /**
   * Replaced by setupFreeWheel on each PREPARED event; the previous context is disposed before the
   * new one is created.
   */
  private IAdContext iAdContext = null;
  /**
   * Taken from the current context and replaced with it; used to compare event names and slot time
   * position classes.
   */
  private IConstants iConstants = null;
  private boolean midRollsEnabled = false;
  private boolean postRollsEnabled = false;
  /**
   * Each entry is added as a temporal slot in sendRequest, so a change takes effect at the next
   * PREPARED.
   */
  private WLAFreeWheelRoll[] wlaFreeWheelRolls = null;
  /**
   * Set to true by the polling task on its first run and cleared by stopSendingAdTime. It stops
   * startSendingAdTimeIfNotStarted from scheduling a second task while one is live.
   */
  private boolean sendingAdIsStarted = false;
  private ScheduledFuture<?> sendingTimeFuture;
  /**
   * Filled by handleAdManagerRequestComplete. playNextFrom removes the head each time, so each
   * slot plays once.
   */
  private List<ISlot> iSlotPrerollList;
  private List<ISlot> iSlotMidrollList;
  private List<ISlot> iSlotPostrollList;
  /**
   * Sum of the ad durations of every slot in the running roll's class. Zero means no roll is being
   * timed, so the next slot start computes it again.
   */
  private double totalRollDuration = 0;
  /**
   * Reset to the roll total at each slot start, then lowered by each new ad's duration when the
   * poller first sees that ad.
   */
  private double timeLeftAfterCurrentAdInRoll = 0;
  /**
   * Id of the ad the poller last counted.
   */
  private int lastAdId = 0;
  /**
   * Set on an impression of a non-overlay ad and cleared when that same ad's impression ends. The
   * click methods and the poller read it.
   */
  private IAdInstance currentAdInstance;
  /**
   * Slot now playing, not counting display slots. The slot start and end listeners set and clear
   * it.
   */
  private ISlot currentSlot;

  /**
   * {@link WLAFreeWheel} class constructor.
   *
   * @param activity                 Activity needed for FreeWheel sdk
   * @param wlaFreeWheelProfile      {@link WLAFreeWheelProfile} object.
   * @param parentView               Parent view to add FreeWheel ads
   * @param wlaFreeWheelCallback     FreeWheel ad and main content state delivering callback
   */
  WLAFreeWheel(Activity activity, WLAFreeWheelProfile wlaFreeWheelProfile, FrameLayout parentView,
               WLAFreeWheelCallback wlaFreeWheelCallback) {
    this.parentView = parentView;
    this.wlaFreeWheelCallback = wlaFreeWheelCallback;
    this.wlaFreeWheelProfile = wlaFreeWheelProfile;
    this.activityWeakReference = new WeakReference<>(activity);
    // The listener fields are set by their initializers before this body runs, so setupFreeWheel
    // can register them here. The context and constants are usable right after construction.
    setupFreeWheel();
  }

  /**
   * Enables FreeWheel midrolls.
   *
   * @param enableFreeWheelMidroll Enables/Disables midrolls
   */
  void enableMidrolls(boolean enableFreeWheelMidroll) {
    this.midRollsEnabled = enableFreeWheelMidroll;
  }

  void enablePostrolls(boolean enableFreeWheelPostroll) {
    this.postRollsEnabled = enableFreeWheelPostroll;
  }

  /**
   * Returns the stored array itself, so changes the caller makes to its entries reach the next
   * request.
   */
  WLAFreeWheelRoll[] getFreeWheelAdditionalRolls() {
    return this.wlaFreeWheelRolls;
  }

  /**
   * Setup additional FreeWheel rolls apart from
   * pre and post rolls. Here you can set custom midrolls.
   *
   * @param wlaFreeWheelRolls Custom midroll
   */
  void setFreeWheelAdditionalRolls(WLAFreeWheelRoll[] wlaFreeWheelRolls) {
    this.wlaFreeWheelRolls = wlaFreeWheelRolls;
  }

  /**
   * Perform current playing ad click.
   */
  void triggerCurrentFreeWheelAdClick() {
    if (currentAdInstance != null) {
      // The renderer controller of the current ad handles the click event, using the constants of
      // the current context.
      currentAdInstance.getRendererController().processEvent(iConstants.EVENT_AD_CLICK());
    } else {
      WLAPlayerLogger.e("Current ad slot is not properly setup for triggering click event");
    }
  }

  /**
   * Check if current playing ad is clickable.
   *
   * @return <code>true</code> if current FreeWheel ad has clickthrough, otherwise <code>false</code>
   */
  boolean isCurrentFreeWheelAdHasClickAction() {
    // True only when an ad is current and the SDK returns at least one click-type URL for the
    // click event; a null or empty list counts as no action.
    boolean hasAction = false;
    if (currentAdInstance != null) {
      List<String> clickUrls = currentAdInstance.getEventCallbackURLs(iConstants.EVENT_AD_CLICK(),
          iConstants.EVENT_TYPE_CLICK());
      if (clickUrls != null && !clickUrls.isEmpty()) {
        hasAction = true;
      }
    }
    return hasAction;
  }

  /**
   * Get current playing ad urls.
   *
   * @return FreeWheel URLs reference
   */
  List<String> getCurrentFreeWheelAdUrls() {
    // Stays the shared empty list when no clickable ad is current, so callers must not add to the
    // result.
    List<String> urlToReturn = Collections.emptyList();
    if (isCurrentFreeWheelAdHasClickAction()) {
      urlToReturn = currentAdInstance.getEventCallbackURLs(iConstants.EVENT_AD_CLICK(), iConstants.EVENT_TYPE_CLICK());
    }
    return urlToReturn;
  }

  private void setupFreeWheel() {
    // A context built earlier (in the constructor or for the previous video) is released first.
    if (iAdContext != null) {
      iAdContext.dispose();
    }
    // The manager gets the application context, while the context built from it gets the activity
    // itself.
    IAdManager iAdManager = AdManager.getInstance(activityWeakReference.get().getApplicationContext());
    iAdManager.setServer(wlaFreeWheelProfile.getAdsURL());
    iAdManager.setNetwork(wlaFreeWheelProfile.getNetworkId());
    iAdContext = iAdManager.newContext();
    // Everything after newContext uses the new context's constants, so these steps must come after
    // it.
    iConstants = iAdContext.getConstants();
    iAdContext.setActivity(activityWeakReference.get());
    // The SDK renders ad slots inside parentView; onDetach clears the views of each slot's base.
    iAdContext.registerVideoDisplayBase(parentView);
    iAdContext.addEventListener(iConstants.EVENT_REQUEST_COMPLETE(), adRequestCompletedListener);
    iAdContext.addEventListener(iConstants.EVENT_SLOT_STARTED(), adSlotStartedListener);
    iAdContext.addEventListener(iConstants.EVENT_SLOT_ENDED(), adSlotEndedListener);
    iAdContext.addEventListener(iConstants.EVENT_AD_IMPRESSION(), adImpressionListener);
    iAdContext.addEventListener(iConstants.EVENT_AD_IMPRESSION_END(), adImpressionEndListener);
    iAdContext.addEventListener(iConstants.EVENT_AD_BUFFERING_START(), adBufferingStartListener);
    iAdContext.addEventListener(iConstants.EVENT_AD_BUFFERING_END(), adBufferingEndListener);
  }

  IConstants getConstants() {
    return iConstants;
  }

  void setActivityState(int state) {
    // Takes one of the SDK's state constants, read through getConstants; nothing happens without a
    // context.
    if (iAdContext != null) {
      iAdContext.setActivityState(state);
    }
  }

  @Override
  public void onPlayerEvent(WLAPlayerEvent wlaPlayerEvent) {
    switch (wlaPlayerEvent) {
      // Replaces the ad context with a fresh one with its listeners and submits the ad request
      // against it.
      case PREPARED:
        setupFreeWheel();
        sendRequest();
        break;
      // PAUSED and RESUMED copy the main player's state to the SDK; events not listed here are
      // ignored.
      case PAUSED:
        if (iAdContext != null) {
          iAdContext.setVideoState(iConstants.VIDEO_STATE_PAUSED());
        }
        break;
      case RESUMED:
        if (iAdContext != null) {
          iAdContext.setVideoState(iConstants.VIDEO_STATE_PLAYING());
        }
        break;
      case VIDEO_PLAYBACK_COMPLETE:
        if (iAdContext != null) {
          iAdContext.setVideoState(iConstants.VIDEO_STATE_COMPLETED());
          // Passing false means that when the postroll queue is empty or null the player view is
          // shown instead of the video restarting; with no postrolls left this happens at once.
          if (postRollsEnabled) {
            playNextFrom(iSlotPostrollList, false);
          }
        }
        break;
      default:
        break;
    }
  }

  /**
   * Sets profile, site section, video asset, key value and custom slots, then submits. The result
   * arrives in adRequestCompletedListener.
   */
  private void sendRequest() {
    if (iAdContext != null) {
      iAdContext.setProfile(wlaFreeWheelProfile.getAdProfile(), null, null, null);
      // Each request gets new random values from 0 up to, but not including, Integer.MAX_VALUE.
      iAdContext.setSiteSection(wlaFreeWheelProfile.getSiteSectionId(), random(Integer.MAX_VALUE), 0,
          iConstants.ID_TYPE_CUSTOM(), 0);
      iAdContext.setVideoAsset(wlaFreeWheelProfile.getVideoAssetId(),
          TimeUnit.MILLISECONDS.toSeconds(wlaFreeWheelCallback.getVideoDuration()), null,
          iConstants.VIDEO_ASSET_AUTO_PLAY_TYPE_ATTENDED(), random(Integer.MAX_VALUE), 0, iConstants.ID_TYPE_CUSTOM(), 0,
          iConstants.VIDEO_ASSET_DURATION_TYPE_EXACT());
      iAdContext.addKeyValue("_fw_did_google_advertising_id", wlaFreeWheelProfile.getGoogleAdvertisingId());
      // Every custom roll becomes a temporal slot at its own time position; a null or empty array
      // adds none.
      if (wlaFreeWheelRolls != null && wlaFreeWheelRolls.length > 0) {
        for (WLAFreeWheelRoll wlaFreeWheelRoll : wlaFreeWheelRolls) {
          iAdContext.addTemporalSlot(wlaFreeWheelRoll.getCustomId(), wlaFreeWheelRoll.getType().getAdUnit(),
              wlaFreeWheelRoll.getTimePosition(), null, 0, 0, null, null, 0);
        }
      }
      iAdContext.submitRequest(SUBMIT_REQUEST_TIMEOUT_SECONDS);
    }
  }

  @Override
  public void onPlayerPositionUpdated(int currentPosition) {
    // FreeWheel midroll part
    if (midRollsEnabled && iSlotMidrollList != null && iSlotMidrollList.size() > 0) {
      WLAPlayerLogger.d("Current position " + currentPosition);
      // The head of the queue is the next midroll due: once it is popped and played, the next
      // one waits for its own time position.
      ISlot nextMidrollSlot = iSlotMidrollList.get(0);
      WLAPlayerLogger.d("Current position midroll" + nextMidrollSlot.getTimePosition());
      // Compares the player position and the slot time position directly, so both must use the
      // same unit.
      if (currentPosition >= nextMidrollSlot.getTimePosition()) {
        WLAPlayerLogger.d("Play midroll");
        // The popped midroll's end is handled by adSlotEndedListener, which resumes the main
        // video.
        playNextFrom(iSlotMidrollList, true);
      }
    }
  }

  @Override
  public void onPlayerError(WLAPlayerError playerError, int what, int extra) {
    // An error only stops the ad-time polling; the context and the queues stay as they are.
    stopSendingAdTime();
  }

  @Override
  public void onFreeWheelAdTimeUpdates(double currentAdTime, double currentAdDuration, double totalSlotTimeLeft,
                                       double totalSlotDuration) {
    // not applicable to this class
  }

  /**
   * Perform clean-up actions of ad context on detach
   */
  void onDetach() {
    // Polling stops before the executor shuts down and before each temporal slot has its views
    // removed and is stopped. After this call the object must not start ads again, since the
    // executor rejects new tasks.
    stopSendingAdTime();
    scheduledExecutorService.shutdown();
    if (iAdContext != null) {
      for (ISlot iSlot : iAdContext.getTemporalSlots()) {
        iSlot.getBase().removeAllViews();
        iSlot.stop();
      }

      iAdContext.dispose();
    }
  }

  /**
   *
   * @return true if FreeWheel context is properly removed from player
   */
  boolean isDetached() {
    // Counts as detached when there is no context or the context reports no activity.
    return iAdContext == null || iAdContext.getActivity() == null;
  }

  private IEventListener adRequestCompletedListener = new IEventListener() {
    @Override
    public void run(IEvent iEvent) {
      String eType = iEvent.getType();
      // The success flag is read as text; Boolean.valueOf gives true only for "true" in any case,
      // so any other value is handled as a failure.
      String eSuccess = iEvent.getData().get(iConstants.INFO_KEY_SUCCESS()).toString();
      if (iAdContext != null) {
        if (iConstants.EVENT_REQUEST_COMPLETE().equals(eType) && Boolean.valueOf(eSuccess)) {
          WLAPlayerLogger.d("Preroll request completed");
          handleAdManagerRequestComplete();
        } else {
          WLAPlayerLogger.e("Preroll request failed, starting play video");
          // On failure the callback is told first, then the ad state ends and the main video is
          // restarted on the main thread.
          wlaFreeWheelCallback.onAdRequestFailed();
          backToPlayVideo(true);
        }
      }
    }
  };

  private void playVideo() {
    // Posted so backToMainVideoPlay runs on the main thread.
    mainThreadHandler.post(new Runnable() {
      @Override
      public void run() {
        WLAPlayerLogger.d("Starting video from FreeWheel");
        wlaFreeWheelCallback.backToMainVideoPlay();
      }
    });
  }

  private void handleAdManagerRequestComplete() {
    WLAPlayerLogger.d("Handle successful request");
    // Each successful request replaces all three queues with the context's slots for that time
    // position class.
    iSlotPrerollList = iAdContext.getSlotsByTimePositionClass(iConstants.TIME_POSITION_CLASS_PREROLL());
    iSlotMidrollList = iAdContext.getSlotsByTimePositionClass(iConstants.TIME_POSITION_CLASS_MIDROLL());
    iSlotPostrollList = iAdContext.getSlotsByTimePositionClass(iConstants.TIME_POSITION_CLASS_POSTROLL());
    WLAPlayerLogger.d("Rolls sizes pre:" + iSlotPrerollList.size() + ", mid:" + iSlotMidrollList.size() + ", post:" +
        iSlotPostrollList.size());
    mainThreadHandler.post(new Runnable() {
      @Override
      public void run() {
        WLAPlayerLogger.d("Starting playing next preroll...");
        // An empty preroll queue goes straight to the main video through backToPlayVideo(true).
        playNextFrom(iSlotPrerollList, true);
      }
    });
  }

  private IEventListener adSlotStartedListener = new IEventListener() {

    @Override
    public void run(IEvent iEvent) {
      String startedSlotID = (String) iEvent.getData().get(iConstants.INFO_KEY_CUSTOM_ID());
      ISlot startedSlot = iAdContext.getSlotByCustomId(startedSlotID);
      // Timing covers all slots of the started slot's class, not only this one. With prerolls of
      // 15 s and 30 s, the first slot start sets the roll total to 45. Later starts keep 45 while
      // the total is above 0, but reset the time left to 45.
      setTimeWhenNextAdIsPlaying(iAdContext.getSlotsByTimePositionClass(startedSlot.getTimePositionClass()));
      WLAPlayerLogger.d("Started playing slot: " + startedSlotID);
      // Display slots never replace the current slot.
      if (startedSlot.getTimePositionClass() != iConstants.TIME_POSITION_CLASS_DISPLAY()) {
        currentSlot = startedSlot;
      }
    }
  };

  private IEventListener adSlotEndedListener = new IEventListener() {

    @Override
    public void run(IEvent iEvent) {
      String completedSlotID = (String) iEvent.getData().get(iConstants.INFO_KEY_CUSTOM_ID());
      ISlot completedSlot = iAdContext.getSlotByCustomId(completedSlotID);
      WLAPlayerLogger.d("Completed playing slot: " + completedSlotID);

      // Ends of slots the context cannot find by custom id are ignored.
      if (completedSlot != null) {
        if (completedSlot.getTimePositionClass() != iConstants.TIME_POSITION_CLASS_DISPLAY()) {
          currentSlot = null;
        }

        // Only preroll and postroll endings advance their queue. The end of the last slot resumes
        // the video (preroll) or shows the player view (postroll). A midroll ending resumes the
        // video, as the next midroll waits for its time position.
        if (completedSlot.getTimePositionClass() == iConstants.TIME_POSITION_CLASS_PREROLL()) {
          // start next (if any) preroll, or main content video if no more preroll
          playNextFrom(iSlotPrerollList, true);
        } else if (completedSlot.getTimePositionClass() == iConstants.TIME_POSITION_CLASS_POSTROLL()) {
          // start next (if any) post roll, or show player view if no more postroll
          playNextFrom(iSlotPostrollList, false);
        } else if (completedSlot.getTimePositionClass() == iConstants.TIME_POSITION_CLASS_MIDROLL()) {
          backToPlayVideo(true);
        }
      }
    }
  };

  private IEventListener adImpressionListener = new IEventListener() {

    @Override
    public void run(IEvent iEvent) {

      IAdInstance currentAd = null;
      // Looks up the ad with the event's id among the instances of the event's slot; events
      // without an ad id change nothing.
      if (iEvent.getData().containsKey(iConstants.INFO_KEY_AD_ID())) {
        Integer adId = (Integer) iEvent.getData().get(iConstants.INFO_KEY_AD_ID());
        ISlot customSlot =
            iAdContext.getSlotByCustomId((String) iEvent.getData().get(iConstants.INFO_KEY_CUSTOM_ID()));

        for (IAdInstance adInstance : customSlot.getAdInstances()) {
          // Ends the search at the first instance whose id matches.
          if (adInstance.getAdId() == adId) {
            currentAd = adInstance;
            break;
          }
        }

        if (currentAd == null) {
          WLAPlayerLogger.w("Cannot get current FreeWheel ad instance");
          return;
        }
        // Overlay ads never become the click target or the source of the poller's times.
        if (customSlot.getTimePositionClass() == iConstants.TIME_POSITION_CLASS_OVERLAY()) {
          WLAPlayerLogger.w("This event is not related to ad but to overlay");
          return;
        }

        currentAdInstance = currentAd;
      }
    }
  };

  private IEventListener adImpressionEndListener = new IEventListener() {
    @Override
    public void run(IEvent iEvent) {
      if (iEvent.getData().containsKey(iConstants.INFO_KEY_AD_ID())) {
        Integer adId = (Integer) iEvent.getData().get(iConstants.INFO_KEY_AD_ID());

        // Cleared only when the ending impression is the current ad's, so the end of another ad
        // leaves it set.
        if (currentAdInstance != null) {
          if (adId == currentAdInstance.getAdId()) {
            currentAdInstance = null;
          }
        }
      }
    }
  };

  private IEventListener adBufferingStartListener = new IEventListener() {
    @Override
    public void run(IEvent iEvent) {
      // The buffering start and end listeners pass straight through to the callback.
      wlaFreeWheelCallback.onAdBufferingStart();
    }
  };

  private IEventListener adBufferingEndListener = new IEventListener() {
    @Override
    public void run(IEvent iEvent) {
      wlaFreeWheelCallback.onAdBufferingEnd();
    }
  };

  private IEventListener adNoAdListener = new IEventListener() {
    @Override
    public void run(IEvent iEvent) {
      WLAPlayerLogger.w("No ad reseller");
      wlaFreeWheelCallback.onAdRequestFailed();
    }
  };

  /**
   * Static and weakly linked, so a scheduled task does not keep the outer object reachable; once
   * that object is collected, runs do nothing.
   */
  private static class SendAdTimeRunnable implements Runnable {
    private double currentAdTimeLeft = 0;
    private final WeakReference<WLAFreeWheel> wlaFreeWheelWeakReference;

    public SendAdTimeRunnable(WLAFreeWheel wlaFreeWheel) {
      this.wlaFreeWheelWeakReference = new WeakReference<>(wlaFreeWheel);
    }

    @Override
    public void run() {
      if (wlaFreeWheelWeakReference.get() != null) {
        WLAFreeWheel wlaFreeWheel = wlaFreeWheelWeakReference.get();
        // Marks polling as live, so later slot starts do not reschedule it.
        wlaFreeWheel.sendingAdIsStarted = true;
        // Skips runs with no current ad or a playhead still at 0, so no update is sent before an
        // ad has started playing.
        if (wlaFreeWheel.currentAdInstance != null && wlaFreeWheel.currentAdInstance.getPlayheadTime() > 0) {
          updateLastAdPropertiesIfNecessary(wlaFreeWheel);
          sendFreeWheelCurrentTimesToObservers(wlaFreeWheel.wlaFreeWheelCallback, wlaFreeWheel.currentAdInstance,
              wlaFreeWheel.timeLeftAfterCurrentAdInRoll, wlaFreeWheel.totalRollDuration);
        }
      }
    }

    private void updateLastAdPropertiesIfNecessary(WLAFreeWheel wlaFreeWheel) {
      // Condition occurs only once per new ad in roll (start of new ad)
      if (wlaFreeWheel.lastAdId != wlaFreeWheel.currentAdInstance.getAdId()) {
        WLAPlayerLogger.d("wlaFreeWheel.lastAdId != wlaFreeWheel.currentAdInstance.getAdId()");
        // With a 45 s roll holding ads of 15 s and 30 s, the first poll of the 15 s ad leaves 30;
        // the first poll of the 30 s ad leaves 0.
        wlaFreeWheel.timeLeftAfterCurrentAdInRoll =
            wlaFreeWheel.timeLeftAfterCurrentAdInRoll - wlaFreeWheel.currentAdInstance.getDuration();
        wlaFreeWheel.lastAdId = wlaFreeWheel.currentAdInstance.getAdId();
      }
    }

    private void sendFreeWheelCurrentTimesToObservers(WLAFreeWheelCallback wlaFreeWheelCallback,
                                                      IAdInstance currentAdInstance,
                                                      double timeLeftAfterCurrentAdInRoll, double totalRollDuration) {
      if (wlaFreeWheelCallback != null) {
        currentAdTimeLeft = currentAdInstance.getDuration() - currentAdInstance.getPlayheadTime();
        // Time left in the roll is the rest of this ad plus the later ads, clamped at 0. A 30 s ad
        // at playhead 10 with 0 left after it gives 20.
        double totalRollTimeLeft = currentAdTimeLeft + Math.max(timeLeftAfterCurrentAdInRoll, 0);
        wlaFreeWheelCallback.onFreeWheelAdTimeUpdates(currentAdInstance.getPlayheadTime(),
            currentAdInstance.getDuration(), totalRollTimeLeft, totalRollDuration);
        WLAPlayerLogger.spam(
            "currentAdTime " + currentAdInstance.getPlayheadTime() + ", currentAdDuration " +
                currentAdInstance.getDuration() + ", totalRollTimeLeft " + totalRollTimeLeft + ", totalRollDuration " +
                totalRollDuration);
      }
    }
  }

  /**
   * Pops and plays the head slot and tells the callback which roll class started. The flag decides
   * what happens once the list is empty or null: true restarts the main video, false shows the
   * player view.
   */
  private void playNextFrom(List<ISlot> rollsList, boolean playVideoAfterEndOfPreroll) {
    if (rollsList != null) {
      if (rollsList.size() > 0) {
        WLAPlayerLogger.d("Play next, slots left in roll " + rollsList.size());
        // pop current slot and play it
        ISlot nextSlot = rollsList.remove(0);
        if (nextSlot.getTimePositionClass() == iConstants.TIME_POSITION_CLASS_PREROLL()) {
          WLAPlayerLogger.d("Playing preroll slot: " + nextSlot.getCustomId());
          wlaFreeWheelCallback.onPrerollStarted();
        } else if (nextSlot.getTimePositionClass() == iConstants.TIME_POSITION_CLASS_POSTROLL()) {
          WLAPlayerLogger.d("Playing postroll slot: " + nextSlot.getCustomId());
          wlaFreeWheelCallback.onPostrollStarted();
        } else if (nextSlot.getTimePositionClass() == iConstants.TIME_POSITION_CLASS_MIDROLL()) {
          WLAPlayerLogger.d("Playing midroll slot: " + nextSlot.getCustomId());
          wlaFreeWheelCallback.onMidrollStarted();
        }
        // Polling is started before play(), so the first ad's times are picked up as soon as its
        // playhead moves.
        startSendingAdTimeIfNotStarted();
        nextSlot.play();
      } else {
        WLAPlayerLogger.d("Finished all");
        backToPlayVideo(playVideoAfterEndOfPreroll);
      }
    } else {
      WLAPlayerLogger.e("Null rolls list");
      backToPlayVideo(playVideoAfterEndOfPreroll);
    }
  }

  private void setTimeWhenNextAdIsPlaying(List<ISlot> rollsList) {
    // calculate duration only when roll is starting
    if (totalRollDuration <= 0) {
      // A total of 0 from an empty roll list makes the next slot start compute it again.
      totalRollDuration = getRollDuration(rollsList);
    }
    timeLeftAfterCurrentAdInRoll = totalRollDuration;
    // No ad id is compared equal to this value, so the first ad the poller sees in the slot is
    // always counted.
    lastAdId = Integer.MIN_VALUE;
  }

  private void backToPlayVideo(boolean playVideoAfterEndOfPreroll) {
    // Resetting the total makes the next roll's first slot start compute its own duration.
    totalRollDuration = 0;
    // The callback hears the ad end before polling stops and before control goes back to the video
    // or the player view.
    wlaFreeWheelCallback.onAdEnded();
    stopSendingAdTime();
    if (playVideoAfterEndOfPreroll) {
      WLAPlayerLogger.d("Starting main content.");
      playVideo();
    } else {
      // here a postroll was playing, so we need to go back to video player
      WLAPlayerLogger.d("Showing player view.");
      wlaFreeWheelCallback.showPlayerView();
    }
  }

  private double getRollDuration(List<ISlot> rollsList) {
    double duration = 0;
    // Adds up every ad instance's duration in every slot; an empty list gives 0.
    for (ISlot iSlot : rollsList) {
      for (IAdInstance adInstance : iSlot.getAdInstances()) {
        duration += adInstance.getDuration();
      }
    }
    return duration;
  }

  private void startSendingAdTimeIfNotStarted() {
    if (!sendingAdIsStarted) {
      // Cancels any leftover task before scheduling a new one. The first run has no delay.
      stopSendingAdTime();
      sendingTimeFuture = scheduledExecutorService
          .scheduleAtFixedRate(sendAdTimeRunnable, 0, AD_POSITION_SEND_DELAY_TIME_MS, TimeUnit.MILLISECONDS);
    }
  }

  private void stopSendingAdTime() {
    if (sendingTimeFuture != null) {
      // cancel(true) interrupts a run in progress. The started flag is cleared, so the next slot
      // played schedules polling again.
      sendingTimeFuture.cancel(true);
      sendingTimeFuture = null;
    }
    sendingAdIsStarted = false;
  }

  private int random(int ceiling) {
    // Math.random is in [0, 1), so the result runs from 0 to ceiling minus one.
    return (int) Math.floor(Math.random() * ceiling);
  }
}
