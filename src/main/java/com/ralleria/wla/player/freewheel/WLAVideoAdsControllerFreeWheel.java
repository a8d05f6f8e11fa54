/*
 * Drives ad playback for a video player through the FreeWheel ad SDK. When the player reports
 * PREPARED, it builds a fresh ad context from the profile, registers its listeners on it and
 * submits a request that includes the configured rolls as temporal slots. When the request
 * completes, the slots go to the preroll, midroll and postroll components, and the controller
 * either plays the first preroll or returns to content. SDK slot and ad events then become
 * callback calls and remaining-time monitor updates, and currentAdInstance holds the playing ad
 * for click handling. setProfile must come before PREPARED, because both setup and request read
 * the profile.
 */
package com.ralleria.wla.player.freewheel;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.widget.FrameLayout;

import com.ralleria.wla.player.WLAPlayerLogger;
import com.ralleria.wla.player.ads.WLAVideoAdsController;
import com.ralleria.wla.player.ads.WLAVideoAdsControllerCallback;
import com.ralleria.wla.player.errors.WLAPlayerError;
import com.ralleria.wla.player.event.WLAPlayerEvent;
import com.ralleria.wla.player.event.WLAPlayerEventType;
import com.ralleria.wla.player.event.freewheel.model.WLAFreeWheelPlayerEventData;
import com.ralleria.wla.player.utils.Util;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import tv.freewheel.ad.AdManager;
import tv.freewheel.ad.interfaces.IAdContext;
import tv.freewheel.ad.interfaces.IAdInstance;
import tv.freewheel.ad.interfaces.IAdManager;
import tv.freewheel.ad.interfaces.IConstants;
import tv.freewheel.ad.interfaces.IEvent;
import tv.freewheel.ad.interfaces.IEventListener;
import tv.freewheel.ad.interfaces.ISlot;

public final class WLAVideoAdsControllerFreeWheel
        implements WLAVideoAdsController {
    /**
     * Passed as the timeout argument of submitRequest in requestConfig.
     */
    private static final double SUBMIT_REQUEST_TIMEOUT_SECONDS = 5;
    /**
     * Shared by every instance. Posting defers the work to the main looper's queue, so it runs on
     * the UI thread after the current listener or call has returned.
     */
    private static final Handler MAIN_THREAD_HANDLER = new Handler(Looper.getMainLooper());
    private final FrameLayout parentView;
    private final WLAVideoAdsControllerCallback videoAdsControllerCallback;
    /**
     * A weak reference, so the controller does not keep the activity alive. get() returns null
     * once the activity is collected.
     */
    private final WeakReference<Activity> activityWeakReference;
    private final WLAFreeWheelRollComponent prerollComponent;
    private final WLAFreeWheelRollComponent midrollComponent;
    private final WLAFreeWheelRollComponent postrollComponent;
    private final WLAFreeWheelRemainingAdTimeMonitor remainingAdTimeMonitor;
    private final AdInstancesResolver adInstancesResolver = new AdInstancesResolver();
    /**
     * Null until setFreeWheelAdditionalRolls is called, which is what
     * areFreeWheelAdditionalRollsSet reports. requestConfig reads it to add temporal slots, and
     * onAdConfigRequestCompleted reads it to decide whether midroll and postroll components get
     * slots.
     */
    private WLAFreeWheelRoll[] wlaFreeWheelRolls = null;
    /**
     * Null until setupFreeWheel runs or the builder supplies a context. setupFreeWheel replaces
     * iConstants together with it, so the constants always belong to the current context.
     */
    private IAdContext iAdContext = null;
    private IConstants iConstants = null;

    private WLAFreeWheelProfile wlaFreeWheelProfile;
    /**
     * Maps the integer states 0 to 5 accepted by setActivityState to SDK activity-callback
     * constants. It is rebuilt on every setupFreeWheel and is still null before the first one.
     */
    private SparseArray<Integer> activityStateMap;
    /**
     * Set when an ad impression starts and cleared when the matching impression ends. The click
     * methods act only while it is non-null.
     */
    private IAdInstance currentAdInstance;
    /**
     * Created on the first registerActivityCallbacks and then reused, so unregister removes the
     * same instance that was registered.
     */
    private WLAVideoAdsControllerLifecycleCallback lifecycleCallback;

    /**
     * Creates the default roll components and the time monitor, giving the midroll component a
     * reference back to this controller. No ad context exists until setProfile or a PREPARED event
     * runs setupFreeWheel.
     */
    public WLAVideoAdsControllerFreeWheel(Activity activity,
                                          FrameLayout parentView, WLAVideoAdsControllerCallback videoAdsControllerCallback) {

        this.parentView = parentView;
        this.videoAdsControllerCallback = videoAdsControllerCallback;
        this.activityWeakReference = new WeakReference<>(activity);
        this.prerollComponent = new WLAFreeWheelPrerollComponent();
        this.midrollComponent = new WLAFreeWheelMidrollComponentRx(this);
        this.postrollComponent = new WLAFreeWheelPostrollComponent();
        this.remainingAdTimeMonitor = new WLAFreeWheelRemainingAdTimeMonitorRx(videoAdsControllerCallback);
    }

    /**
     * Copies every dependency from the builder, which lets a ready-made ad context be injected,
     * and takes its constants when one is given. No defaults are filled in, so any component left
     * unset stays null. activityStateMap stays null until setupFreeWheel runs.
     */
    public WLAVideoAdsControllerFreeWheel(WLAVideoAdsControllerFreeWheelBuilder wlaVideoAdsControllerFreeWheelBuilder) {
        this.parentView = wlaVideoAdsControllerFreeWheelBuilder.parentView;
        this.videoAdsControllerCallback = wlaVideoAdsControllerFreeWheelBuilder.videoAdsControllerCallback;
        this.activityWeakReference = wlaVideoAdsControllerFreeWheelBuilder.activityWeakReference;
        this.prerollComponent = wlaVideoAdsControllerFreeWheelBuilder.prerollComponent;
        this.midrollComponent = wlaVideoAdsControllerFreeWheelBuilder.midrollComponent;
        this.postrollComponent = wlaVideoAdsControllerFreeWheelBuilder.postrollComponent;
        this.remainingAdTimeMonitor = wlaVideoAdsControllerFreeWheelBuilder.remainingAdTimeMonitor;
        this.iAdContext = wlaVideoAdsControllerFreeWheelBuilder.iAdContext;
        this.iConstants = iAdContext != null ? iAdContext.getConstants() : null;
    }

    /**
     * Reached from the request-complete listener only when the request succeeded. Preroll slots
     * are always handed over; midroll and postroll slots are handed over only when a roll of that
     * type was configured.
     */
    protected void onAdConfigRequestCompleted() {
        WLAPlayerLogger.d("Handle successful request");
        prerollComponent.setSlotRollList(iAdContext.getSlotsByTimePositionClass(iConstants.TIME_POSITION_CLASS_PREROLL()));
        if (Util.findRollByType(wlaFreeWheelRolls, WLAFreeWheelRoll.Type.MIDROLL)) {
            midrollComponent
                    .setSlotRollList(iAdContext.getSlotsByTimePositionClass(iConstants.TIME_POSITION_CLASS_MIDROLL()));
        }
        if (Util.findRollByType(wlaFreeWheelRolls, WLAFreeWheelRoll.Type.POSTROLL)) {
            postrollComponent
                    .setSlotRollList(iAdContext.getSlotsByTimePositionClass(iConstants.TIME_POSITION_CLASS_POSTROLL()));
        }
        logRollList();
        // When the preroll component is not enabled, content starts at once. Otherwise the first
        // preroll is posted to the main thread, and later prerolls are started from
        // adSlotEndedListener as each one ends.
        if (!prerollComponent.isEnabled()) {
            backToPlayVideo(true);
        } else {
            MAIN_THREAD_HANDLER.post(() -> {
                WLAPlayerLogger.d("Starting playing next preroll...");
                prerollComponent.playNext();
            });
        }
    }

    /**
     * Every event goes to all three roll components first. PREPARED builds a new ad context and
     * submits a request; PAUSED and RESUMED report paused and playing; VIDEO_PLAYBACK_COMPLETE
     * ends the content.
     */
    @Override
    public void onPlayerEvent(WLAPlayerEvent wlaPlayerEvent) {
        // The components see each event before the controller reacts to it, so they get PREPARED
        // before setupFreeWheel replaces the context.
        prerollComponent.onPlayerEvent(wlaPlayerEvent);
        midrollComponent.onPlayerEvent(wlaPlayerEvent);
        postrollComponent.onPlayerEvent(wlaPlayerEvent);
        switch (wlaPlayerEvent.getType()) {
            case WLAPlayerEventType.PREPARED:
                // Any context made earlier by setProfile is disposed here and rebuilt, so every
                // PREPARED gets a new context and a new request.
                setupFreeWheel();
                requestConfig();
                break;
            case WLAPlayerEventType.PAUSED:
                // iConstants is null before the first setup, so pause and resume reported that
                // early are dropped.
                if (iConstants != null) {
                    setVideoState(iConstants.VIDEO_STATE_PAUSED());
                }
                break;
            case WLAPlayerEventType.RESUMED:
                if (iConstants != null) {
                    setVideoState(iConstants.VIDEO_STATE_PLAYING());
                }
                break;

            case WLAPlayerEventType.VIDEO_PLAYBACK_COMPLETE:
                onVideoPlaybackComplete();
                break;
        }
    }

    @Override
    public void onPlayerPositionUpdated(int currentPosition) {
        // Only the midroll component uses playback position, which it receives in whatever units
        // the player reports.
        midrollComponent.onPlayerPositionUpdated(currentPosition);
    }

    @Override
    public void onPlayerError(final WLAPlayerError playerError, int what, int extra) {

    }

    @Override
    public void onFreeWheelAdTimeUpdates(double totalSlotTimeLeft, double currentAdTimeLeft, TimeUnit timeUnit) {
    }

    /**
     * Marks the content as completed on the SDK context, then asks the postroll component to play.
     * When no context exists, neither step happens. The end of a postroll slot leads to
     * backToPlayVideo(false).
     */
    private void onVideoPlaybackComplete() {
        if (iAdContext != null) {
            iAdContext.setVideoState(iConstants.VIDEO_STATE_COMPLETED());
            postrollComponent.playNext();
        }
    }

    @Override
    public void onDetach() {
        // The monitor is detached first, whether or not a context exists. Each temporal slot has
        // its views removed from its base view and is stopped before the context is disposed.
        remainingAdTimeMonitor.onDetach();
        if (iAdContext != null) {
            for (ISlot iSlot : iAdContext.getTemporalSlots()) {
                iSlot.getBase().removeAllViews();
                iSlot.stop();
            }
            iAdContext.dispose();
        }
    }

    @Override
    public void setProfile(WLAFreeWheelProfile wlaFreeWheelProfile) {
        // The context is built immediately, so the activity must still be alive. Calling this
        // again disposes the previous context.
        this.wlaFreeWheelProfile = wlaFreeWheelProfile;
        setupFreeWheel();
    }

    @Override
    public boolean isFreeWheelProfileSet() {
        return wlaFreeWheelProfile != null;
    }

    @Override
    public boolean areFreeWheelAdditionalRollsSet() {
        return wlaFreeWheelRolls != null;
    }

    @Override
    public void setFreeWheelAdditionalRolls(WLAFreeWheelRoll[] wlaFreeWheelRolls) {
        this.wlaFreeWheelRolls = wlaFreeWheelRolls;
    }

    @Override
    public void triggerCurrentFreeWheelAdClick() {
        // Sends the SDK click event to the current ad's renderer and then notifies the callback.
        // Without a current ad, only an error is logged.
        if (currentAdInstance != null) {
            currentAdInstance.getRendererController().processEvent(iConstants.EVENT_AD_CLICK());
            videoAdsControllerCallback.onAdClick();
        } else {
            WLAPlayerLogger.e("Current ad slot is not properly setup for triggering click event");
        }

    }

    @Override
    public boolean isCurrentFreeWheelAdHasClickAction() {
        // True only when the SDK returns a non-empty list of click callback URLs for the current
        // ad.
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

    @Override
    public List<String> getCurrentFreeWheelAdsClickActionUrls() {
        // Returns an empty immutable list when there is no click action. Otherwise the SDK is
        // asked a second time and its list is returned.
        List<String> urlToReturn = Collections.emptyList();
        if (isCurrentFreeWheelAdHasClickAction()) {
            urlToReturn = currentAdInstance.getEventCallbackURLs(iConstants.EVENT_AD_CLICK(), iConstants.EVENT_TYPE_CLICK());
        }
        return urlToReturn;
    }

    @Override
    public boolean isSameActivity(Activity activity) {
        // False whenever no profile is set, even for the same activity. The activities are
        // compared by identity, so the result is also false once the referenced activity has been
        // collected.
        return isFreeWheelProfileSet() && activity == activityWeakReference.get();
    }

    @Override
    public void setActivityState(int state) {
        // Forwards to the SDK only after setup has built the map, and only keys 0 to 5 have an
        // entry. The remaining-time monitor is told of every state change either way.
        if (iAdContext != null && activityStateMap != null) {
            iAdContext.setActivityState(activityStateMap.get(state));
        }
        remainingAdTimeMonitor.onActivityStateChanged(state);
    }

    @Override
    public void backToPlayVideo(final boolean needStartResumeVideo) {
        // onSlotEnded is always reported first. The true branch posts backToMainVideoPlay to the
        // main thread. The false branch, used after a postroll, shows the player view
        // synchronously.
        videoAdsControllerCallback.onSlotEnded();
        if (needStartResumeVideo) {
            WLAPlayerLogger.d("Starting main content.");
            playVideo();
        } else {
            WLAPlayerLogger.d("Showing player view.");
            videoAdsControllerCallback.showPlayerView();
        }
    }

    @Override
    public void registerActivityCallbacks(Activity activity) {
        // The callback is registered on the Application, so it receives lifecycle events from
        // every activity in the app, not only this one.
        if (activity != null) {
            if (lifecycleCallback == null) {
                lifecycleCallback = new WLAVideoAdsControllerLifecycleCallback(this);
            }
            activity.getApplication().registerActivityLifecycleCallbacks(lifecycleCallback);
        }
    }

    @Override
    public void unregisterActivityCallbacks(Activity activity) {
        // Does nothing if no callback was ever created.
        if (activity != null && lifecycleCallback != null) {
            activity.getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallback);
        }
    }


    /**
     * Each call disposes the previous context, replaces iAdContext and iConstants with a fresh
     * context and re-registers all listeners on it. Throws if the profile is unset or the activity
     * was collected.
     */
    private void setupFreeWheel() {
        if (iAdContext != null) {
            iAdContext.dispose();
        }
        // The SDK manager is obtained with the activity's application context and pointed at the
        // profile's server and network before the new context is created.
        IAdManager iAdManager = AdManager.getInstance(activityWeakReference.get().getApplicationContext());
        iAdManager.setServer(wlaFreeWheelProfile.getAdsURL());
        iAdManager.setNetwork(wlaFreeWheelProfile.getNetworkId());
        iAdContext = iAdManager.newContext();
        iConstants = iAdContext.getConstants();
        iAdContext.setActivity(activityWeakReference.get());
        iAdContext.registerVideoDisplayBase(parentView);
        // The listeners are the final fields of this controller. They read iAdContext and
        // iConstants through the outer fields, so they always see the newest context.
        iAdContext.addEventListener(iConstants.EVENT_REQUEST_COMPLETE(), adConfigRequestCompletedListener);
        iAdContext.addEventListener(iConstants.EVENT_SLOT_STARTED(), adSlotStartedListener);
        iAdContext.addEventListener(iConstants.EVENT_SLOT_ENDED(), adSlotEndedListener);
        iAdContext.addEventListener(iConstants.EVENT_AD_IMPRESSION(), adInstanceStartedListener);
        iAdContext.addEventListener(iConstants.EVENT_AD_IMPRESSION_END(), adInstanceEndListener);
        iAdContext.addEventListener(iConstants.EVENT_AD_BUFFERING_START(), adBufferingStartListener);
        iAdContext.addEventListener(iConstants.EVENT_AD_BUFFERING_END(), adBufferingEndListener);
        createActivityStateMap(iConstants);
    }

    private void createActivityStateMap(IConstants iConstants) {
        // Keys 0 to 5 stand for create, start, resume, pause, stop and destroy, in that order. The
        // keys ascend, so append keeps the array sorted.
        this.activityStateMap = new SparseArray<>();
        activityStateMap.append(0, iConstants.ACTIVITY_CALLBACK_CREATE());
        activityStateMap.append(1, iConstants.ACTIVITY_CALLBACK_START());
        activityStateMap.append(2, iConstants.ACTIVITY_CALLBACK_RESUME());
        activityStateMap.append(3, iConstants.ACTIVITY_CALLBACK_PAUSE());
        activityStateMap.append(4, iConstants.ACTIVITY_CALLBACK_STOP());
        activityStateMap.append(5, iConstants.ACTIVITY_CALLBACK_DESTROY());
    }

    private void setVideoState(int videoState) {
        if (iAdContext != null) {
            iAdContext.setVideoState(videoState);
        }
    }

    /**
     * Skipped entirely when there is no context. Profile, site section, video asset, key-value and
     * slots are all set before submitRequest, so the request carries them.
     */
    private void requestConfig() {
        if (iAdContext != null) {
            iAdContext.setProfile(wlaFreeWheelProfile.getAdProfile(), null, null, null);
            // Each random(Integer.MAX_VALUE) call draws a fresh value, so the site section and the
            // video asset get independent numbers.
            iAdContext.setSiteSection(wlaFreeWheelProfile.getSiteSectionId(), random(Integer.MAX_VALUE), 0,
                    iConstants.ID_TYPE_CUSTOM(), 0);
            // The duration is converted from milliseconds to whole seconds by truncation; for
            // example, 95,500 ms becomes 95.
            iAdContext.setVideoAsset(wlaFreeWheelProfile.getVideoAssetId(),
                    TimeUnit.MILLISECONDS.toSeconds(videoAdsControllerCallback.getVideoDuration()), null,
                    iConstants.VIDEO_ASSET_AUTO_PLAY_TYPE_ATTENDED(), random(Integer.MAX_VALUE), 0,
                    iConstants.ID_TYPE_CUSTOM(), 0, iConstants.VIDEO_ASSET_DURATION_TYPE_EXACT());

            // Sends the profile's advertising id as a key-value pair under the profile's constant
            // key.
            iAdContext.addKeyValue(WLAFreeWheelProfile.FREEWHEEL_GOOGLE_ADVERTISING_ID_KEY, wlaFreeWheelProfile.getGoogleAdvertisingId());

            // Each configured roll becomes a temporal slot with its custom id, its type's ad unit
            // and its time position. Slot events are later matched back to slots through that
            // custom id with getSlotByCustomId.
            if (wlaFreeWheelRolls != null && wlaFreeWheelRolls.length > 0) {
                for (WLAFreeWheelRoll wlaFreeWheelRoll : wlaFreeWheelRolls) {
                    iAdContext.addTemporalSlot(wlaFreeWheelRoll.getCustomId(), wlaFreeWheelRoll.getType().getAdUnit(),
                            wlaFreeWheelRoll.getTimePosition(), null, 0, 0, null, null, 0);
                }
            }
            iAdContext.submitRequest(SUBMIT_REQUEST_TIMEOUT_SECONDS);
        }
    }

    private void playVideo() {
        // Posted rather than called directly, so the main video restarts on the main thread after
        // the current work finishes.
        MAIN_THREAD_HANDLER.post(() -> {
            WLAPlayerLogger.d("Starting video from FreeWheel");
            videoAdsControllerCallback.backToMainVideoPlay();
        });
    }

    /**
     * Math.random is in [0, 1), so the result runs from 0 to ceiling minus 1. For example, 0.5
     * times 2147483647 is 1073741823.5, which floors to 1073741823.
     */
    private int random(int ceiling) {
        return (int) Math.floor(Math.random() * ceiling);
    }

    @Override
    public boolean isDetached() {
        // Reports detached when there is no context, or when the context no longer holds an
        // activity.
        return iAdContext == null || iAdContext.getActivity() == null;
    }

    @Override
    public int getVideoDuration() {
        return videoAdsControllerCallback.getVideoDuration();
    }

    private final IEventListener adConfigRequestCompletedListener = new IEventListener() {
        public void run(IEvent iEvent) {
            String eType = iEvent.getType();
            // The success flag is turned into a string and parsed with Boolean.valueOf, so only
            // the text "true", in any letter case, counts as success.
            String eSuccess = iEvent.getData().get(iConstants.INFO_KEY_SUCCESS()).toString();
            if (iAdContext != null) {
                if (iConstants.EVENT_REQUEST_COMPLETE().equals(eType) && Boolean.valueOf(eSuccess)) {
                    WLAPlayerLogger.d("Roll request completed: eType" + eType + "eSuccess:" + eSuccess);
                    onAdConfigRequestCompleted();
                } else {
                    // On failure or an unexpected event type, the callback hears of the failed
                    // request and content starts, so playback does not wait on ads.
                    WLAPlayerLogger.d("Roll request request failed: eType" + eType + "eSuccess:" + eSuccess + "starting play video");
                    videoAdsControllerCallback.onAdRequestFailed();
                    backToPlayVideo(true);
                }
            }
        }
    };

    private final IEventListener adSlotStartedListener = new IEventListener() {
        public void run(final IEvent iEvent) {
            // The monitor is told before the slot id is checked, so it sees every slot start, even
            // one whose lookup fails.
            remainingAdTimeMonitor.onSlotStarted();
            String startedSlotID = (String) iEvent.getData().get(iConstants.INFO_KEY_CUSTOM_ID());
            if (startedSlotID == null) {
                WLAPlayerLogger.w("Unbelievable: Slot id is null");
                return;
            }
            ISlot startedSlot = iAdContext.getSlotByCustomId(startedSlotID);
            if (startedSlot == null) {
                WLAPlayerLogger.w("Unbelievable: Slot is null");
                return;
            }
            // Time position classes are compared as values from the SDK constants. Overlay and any
            // other class get no slot-start callback.
            if (startedSlot.getTimePositionClass() == iConstants.TIME_POSITION_CLASS_PREROLL()) {
                videoAdsControllerCallback.onPrerollSlotStarted();
            } else if (startedSlot.getTimePositionClass() == iConstants.TIME_POSITION_CLASS_MIDROLL()) {
                videoAdsControllerCallback.onMidrollSlotStarted();
            } else if (startedSlot.getTimePositionClass() == iConstants.TIME_POSITION_CLASS_POSTROLL()) {
                videoAdsControllerCallback.onPostrollSlotStarted();
            }


        }
    };

    /**
     * A preroll end plays the next preroll while any are left; otherwise every slot end returns
     * to content. Preroll, midroll and unknown slots restart the main video; a postroll only shows
     * the player view.
     */
    private final IEventListener adSlotEndedListener = new IEventListener() {
        public void run(final IEvent iEvent) {
            // As with slot starts, the monitor is updated before any lookup can return early.
            remainingAdTimeMonitor.onSlotEnded();
            String completedSlotID = (String) iEvent.getData().get(iConstants.INFO_KEY_CUSTOM_ID());
            if (completedSlotID == null) {
                WLAPlayerLogger.w("Unbelievable: Slot id is null");
                return;
            }
            ISlot completedSlot = iAdContext.getSlotByCustomId(completedSlotID);
            // An unknown slot still resumes content, so playback does not stall.
            if (completedSlot == null) {
                WLAPlayerLogger.w("Unbelievable: Slot is null");
                backToPlayVideo(true);
            } else if (completedSlot.getTimePositionClass() == iConstants.TIME_POSITION_CLASS_PREROLL()) {
                if (prerollComponent.isEnabled()) {
                    // The next preroll is posted to the main thread instead of being started
                    // inside the SDK listener.
                    MAIN_THREAD_HANDLER.post(prerollComponent::playNext);
                } else {
                    backToPlayVideo(true);
                }
            } else if (completedSlot.getTimePositionClass() == iConstants.TIME_POSITION_CLASS_MIDROLL()) {
                backToPlayVideo(true);
            } else if (completedSlot.getTimePositionClass() == iConstants.TIME_POSITION_CLASS_POSTROLL()) {
                backToPlayVideo(false);
            }
        }
    };

    private final IEventListener adInstanceStartedListener = new IEventListener() {
        @Override
        public void run(IEvent iEvent) {
            // Impression events that carry no ad id are ignored entirely.
            if (iEvent.getData().containsKey(iConstants.INFO_KEY_AD_ID())) {
                IAdInstance currentAd = null;
                final Integer adId = (Integer) iEvent.getData().get(iConstants.INFO_KEY_AD_ID());
                final String customSlotId = (String) iEvent.getData().get(iConstants.INFO_KEY_CUSTOM_ID());

                if (customSlotId == null) {
                    WLAPlayerLogger.w("Unbelievable: Slot id is null");
                    return;
                }
                final ISlot customSlot = iAdContext.getSlotByCustomId(customSlotId);
                if (customSlot == null || customSlot.getAdInstances() == null) {
                    WLAPlayerLogger.w("Unbelievable: Slot or adInstances list is null");
                    return;
                }
                // Scans the slot's ad instances for the one whose id matches the event. The first
                // match wins.
                for (IAdInstance adInstance : customSlot.getAdInstances()) {
                    if (adInstance.getAdId() == adId) {
                        currentAd = adInstance;
                        break;
                    }
                }
                if (currentAd == null) {
                    WLAPlayerLogger.w("Cannot get current FreeWheel ad instance");
                    return;
                }

                // Ads in overlay slots never become the current ad and never reach the monitor or
                // the callbacks.
                if (customSlot.getTimePositionClass() == iConstants.TIME_POSITION_CLASS_OVERLAY()) {
                    WLAPlayerLogger.w("This event is not related to ad but to overlay");
                    return;

                }
                // Stored so the click methods and the impression-end listener can refer to this
                // ad.
                currentAdInstance = currentAd;


                // The event data is built from the slot before the monitor is told the ad started.
                final WLAFreeWheelPlayerEventData wlaFreeWheelPlayerEventData = buildFreeWheelPlayerEventDataFromSlot(customSlot);
                remainingAdTimeMonitor
                        .onAdStarted(customSlot, currentAdInstance);
                if (customSlot.getTimePositionClass() == iConstants.TIME_POSITION_CLASS_PREROLL()) {
                    videoAdsControllerCallback
                            .onAdInPrerollSlotStarted(wlaFreeWheelPlayerEventData);
                } else if (customSlot.getTimePositionClass() == iConstants.TIME_POSITION_CLASS_MIDROLL()) {
                    videoAdsControllerCallback
                            .onAdInMidrollSlotStarted(wlaFreeWheelPlayerEventData);
                } else if (customSlot.getTimePositionClass() == iConstants.TIME_POSITION_CLASS_POSTROLL()) {
                    videoAdsControllerCallback
                            .onAdInPostrollSlotStarted(wlaFreeWheelPlayerEventData);
                }


            }

        }
    };

    private final IEventListener adInstanceEndListener = new IEventListener() {
        @Override
        public void run(IEvent iEvent) {
            // The monitor hears of every ad end that carries an id. The callback fires only when
            // the id matches the current ad, so overlay ads, which never become current, produce
            // no callback.
            if (iEvent.getData().containsKey(iConstants.INFO_KEY_AD_ID())) {
                remainingAdTimeMonitor.onAdEnded();
                Integer adId = (Integer) iEvent.getData().get(iConstants.INFO_KEY_AD_ID());
                if (currentAdInstance != null && adId == currentAdInstance.getAdId()) {
                    // The ad duration is rounded to the nearest second; for example, 14.6 becomes
                    // 15.
                    videoAdsControllerCallback.onAdInSlotEnded(Math.round(currentAdInstance.getDuration()),
                            TimeUnit.SECONDS);
                    currentAdInstance = null;
                }
            }
        }
    };

    /**
     * Buffering start and end are forwarded unchanged to the callback.
     */
    private final IEventListener adBufferingStartListener = new IEventListener() {
        @Override
        public void run(IEvent iEvent) {
            videoAdsControllerCallback.onAdBufferingStart();
        }
    };

    private final IEventListener adBufferingEndListener = new IEventListener() {
        @Override
        public void run(IEvent iEvent) {
            videoAdsControllerCallback.onAdBufferingEnd();
        }
    };

    private final IEventListener adNoAdListener = new IEventListener() {
        @Override
        public void run(IEvent iEvent) {
            WLAPlayerLogger.w("No ad reseller");
            videoAdsControllerCallback.onAdRequestFailed();
        }
    };

    /**
     * Collects the playable-ad count, the slot's custom id and the total playable duration.
     * toBlocking().first() blocks the calling thread until the resolver's observable emits its
     * first value. The cast to long truncates the duration, so 31.9 seconds becomes 31.
     */
    private WLAFreeWheelPlayerEventData buildFreeWheelPlayerEventDataFromSlot(ISlot startedSlot) {

        int adsCount = adInstancesResolver.playableAdsSize(startedSlot);
        String customId = startedSlot.getCustomId();
        double playableAdsDuration = adInstancesResolver.totalTimeOfPlayableAds(startedSlot).toBlocking().first();

        return new WLAFreeWheelPlayerEventData(adsCount, customId, (long) playableAdsDuration, TimeUnit.SECONDS);
    }

    /**
     * Logs only the sizes of slot lists that are non-null.
     */
    private final void logRollList() {
        if (prerollComponent.getSlotList() != null) {
            WLAPlayerLogger.d("Rolls sizes prerolls:" + prerollComponent.getSlotList().size());
        }
        if (midrollComponent.getSlotList() != null) {
            WLAPlayerLogger.d("Rolls sizes midrolls::" + midrollComponent.getSlotList().size());
        }
        if (postrollComponent.getSlotList() != null) {
            WLAPlayerLogger.d("Rolls sizes postrolls:" + postrollComponent.getSlotList().size());
        }
    }

    /**
     * Collects dependencies for the builder constructor. Every field starts as null, and build
     * copies them without checks, so an unset activity leaves the weak reference itself null.
     * iAdContext is package-private, unlike the other fields.
     */
    public static class WLAVideoAdsControllerFreeWheelBuilder {

        IAdContext iAdContext;
        private FrameLayout parentView;
        private WLAVideoAdsControllerCallback videoAdsControllerCallback;
        private WeakReference<Activity> activityWeakReference;
        private WLAFreeWheelRollComponent prerollComponent;
        private WLAFreeWheelRollComponent midrollComponent;
        private WLAFreeWheelRollComponent postrollComponent;
        private WLAFreeWheelRemainingAdTimeMonitor remainingAdTimeMonitor;

        public WLAVideoAdsControllerFreeWheelBuilder setActivity(Activity activity) {
            // Wraps the activity in a new weak reference, matching what the other constructor
            // does.
            this.activityWeakReference = new WeakReference<>(activity);
            return this;
        }

        public WLAVideoAdsControllerFreeWheelBuilder setParentView(FrameLayout parentView) {
            this.parentView = parentView;
            return this;
        }

        public WLAVideoAdsControllerFreeWheelBuilder setVideoAdsControllerCallback(WLAVideoAdsControllerCallback videoAdsControllerCallback) {
            this.videoAdsControllerCallback = videoAdsControllerCallback;
            return this;
        }

        public WLAVideoAdsControllerFreeWheelBuilder setMidrollComponent(WLAFreeWheelRollComponent midrollComponent) {
            this.midrollComponent = midrollComponent;
            return this;
        }


        public WLAVideoAdsControllerFreeWheelBuilder setPrerollComponent(WLAFreeWheelRollComponent prerollComponent) {
            this.prerollComponent = prerollComponent;
            return this;
        }

        public WLAVideoAdsControllerFreeWheelBuilder setPostrollComponent(WLAFreeWheelRollComponent postrollComponent) {
            this.postrollComponent = postrollComponent;
            return this;
        }

        public WLAVideoAdsControllerFreeWheelBuilder setRemainingAdTimeMonitor(WLAFreeWheelRemainingAdTimeMonitor remainingAdTimeMonitor) {
            this.remainingAdTimeMonitor = remainingAdTimeMonitor;
            return this;
        }

        public WLAVideoAdsControllerFreeWheelBuilder setAdContext(IAdContext iAdContext) {
            this.iAdContext = iAdContext;
            return this;
        }

        /**
         * Each call creates a new controller that shares the same components and context objects
         * held by this builder.
         */
        public WLAVideoAdsControllerFreeWheel build() {
            return new WLAVideoAdsControllerFreeWheel(this);
        }
    }
}
