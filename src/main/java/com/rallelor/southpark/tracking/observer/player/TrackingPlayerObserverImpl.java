/*
 * Fans player callbacks out to several analytics trackers and keeps the small playback state they
 * need. onPlayerEvent first hands every event to the ads tracker, then routes it by type to
 * helpers that call the relevant trackers. royaltyPayablePending is armed on playback start and
 * fired by onPlayerPositionUpdated at 20 s. A manual-click flag in shared preferences is consumed
 * on playback start and cleared on completion. setPlayerActivity must run before onEpisodeLoaded,
 * which reads the activity back.
 */
package com.rallelor.southpark.tracking.observer.player;

import android.app.Activity;
import android.content.Context;

import com.rallelor.southpark.R;
import com.rallelor.southpark.model.Episode;
import com.rallelor.southpark.settings.SouthparkPrefs_;
import com.rallelor.southpark.tracking.adjust.AdjustPlayerTracker;
import com.rallelor.southpark.tracking.ga.GoogleAnalyticsPlayerTracker;
import com.rallelor.southpark.tracking.gallup.GallupPlayerTracker;
import com.rallelor.southpark.tracking.infonline.InfonlinePlayerTracker;
import com.rallelor.southpark.tracking.model.TrackingPlayerModel;
import com.rallelor.southpark.tracking.nuggad.NuggAdPlayerTracker;
import com.rallelor.southpark.tracking.omniture.OmniturePlayerTracker;
import com.rallelor.southpark.tracking.sko.SkoPlayerTracker;
import com.rallelor.southpark.utils.SizePxUnit;
import com.rallelor.southpark.utils.WTL;
import com.rallelor.southpark.utils.validator.ValidatorImpl;
import com.ralleria.wla.player.event.WLAPlayerEvent;
import com.ralleria.wla.player.event.WLAPlayerEventType;

import java.lang.ref.WeakReference;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EBean
public class TrackingPlayerObserverImpl implements TrackingPlayerObserver {

    /**
     * Royalty-payable is reported once per playback, when the position reaches 20 s.
     */
    private static final int ROYALTY_PAYABLE_TIME_MS = 20000;

    @RootContext
    Context context;
    @Bean
    OmniturePlayerTracker omniturePlayerTracker;
    @Bean
    GoogleAnalyticsPlayerTracker googleAnalyticsPlayerTracker;
    @Bean
    SkoPlayerTracker skoPlayerTracker;
    @Bean
    AdjustPlayerTracker adjustPlayerTracker;
    @Bean
    InfonlinePlayerTracker infonlinePlayerTracker;
    @Bean
    NuggAdPlayerTracker nuggAdPlayerTracker;
    @Bean
    GallupPlayerTracker gallupPlayerTracker;
    /**
     * Bound to TrackingAdsPlayerRx; this class only feeds it events and detaches it.
     */
    @Bean(TrackingAdsPlayerRx.class)
    TrackingAdsPlayer adsPlayerTracker;
    @Pref
    SouthparkPrefs_ prefs;
    /**
     * Weak, so this field alone does not keep the activity from being collected; null until
     * setPlayerActivity runs.
     */
    private WeakReference<Activity> activityWeakReference;
    /**
     * Set on each playback start and cleared by the first position update at or past
     * ROYALTY_PAYABLE_TIME_MS. It starts false, so positions before any start report nothing.
     */
    private boolean royaltyPayablePending;

    @Override
    public void setPlayerActivity(Activity activity) {
        this.activityWeakReference = new WeakReference<>(activity);
    }

    @Override
    public void onPlayerEvent(WLAPlayerEvent event, TrackingPlayerModel playerTrackInfo) {
        // playerTrackInfo must be non-null: toString here would throw before any tracker saw the
        // event.
        WTL.d(playerTrackInfo.toString());
        // Runs before the switch, so the ads tracker also sees types this switch ignores. Slot
        // starts of preroll and midroll reach both.
        adsPlayerTracker.onPlayerEvent(event);
        // Types not listed, including whole-slot ends, get no handling beyond the ads tracker
        // above.
        switch (event.getType()) {
            case WLAPlayerEventType.VIDEO_PLAYBACK_STARTED:
                onPlayerStartedEvent(event, playerTrackInfo);
                break;
            case WLAPlayerEventType.STOPPED:
                onPlayerStopEvent();
                break;
            case WLAPlayerEventType.VIDEO_PLAYBACK_COMPLETE:
                onPlayerCompleteEvent(playerTrackInfo);
                break;
            case WLAPlayerEventType.FREEWHEEL_PREROLL_SLOT_STARTED:
                onPlayerPrerollSlotStartedEvent();
                break;
            case WLAPlayerEventType.FREEWHEEL_MIDROLL_SLOT_STARTED:
                onPlayerMidrollSlotStartedEvent();
                break;
            case WLAPlayerEventType.PAUSED:
                skoPlayerTracker.onVideoPaused(playerTrackInfo);
                break;
            case WLAPlayerEventType.RESUMED:
                skoPlayerTracker.onVideoResumed(playerTrackInfo);
                break;
            case WLAPlayerEventType.FREEWHEEL_AD_IN_PREROLL_SLOT_STARTED:
                onPlayerAdInPrerollSlotStartedEvent(event);
                break;
            case WLAPlayerEventType.FREEWHEEL_AD_IN_MIDROLL_SLOT_STARTED:
                onPlayerAdInMidrollSlotStartedEvent(event);
                break;
            // Per-ad ends go only to SKO; whole-slot ends are handled by the ads tracker alone.
            case WLAPlayerEventType.FREEWHEEL_AD_IN_SLOT_ENDED:
                skoPlayerTracker.onAdEnd(event);
                break;
        }
    }

    @Override
    public void onPlayerPositionUpdated(int videoPosition) {
        // Gallup receives every position, whether or not the royalty check fires.
        gallupPlayerTracker.onCurrentPositionUpdated(videoPosition);
        // Example: after a start, positions 5000 and 19999 do nothing. Position 20000 reports
        // royalty-payable to Omniture and Google Analytics and clears the flag, and 25000 then
        // does nothing. Only another playback start re-arms it.
        if (royaltyPayablePending && videoPosition >= ROYALTY_PAYABLE_TIME_MS) {
            royaltyPayablePending = false;
            omniturePlayerTracker.onRoyaltyPayable();
            googleAnalyticsPlayerTracker.onRoyaltyPayable();
        }
    }

    @Override
    public void onEpisodeLoaded(Episode episode) {
        skoPlayerTracker.onPlaylistInfoLoaded(buildTrackingModelFromEpisode(episode));
        // get() returns null once the activity is collected, and that null is passed on. If
        // setPlayerActivity never ran, the reference itself is null and this line throws.
        nuggAdPlayerTracker.onVideoLoaded(activityWeakReference.get());
    }

    @Override
    public void onPlayerViewShow() {
        skoPlayerTracker.onViewShow();
    }

    @Override
    public void onPlayerViewHide() {
        skoPlayerTracker.onViewHide();
    }

    @Override
    public void onExitPlayer() {
        skoPlayerTracker.onBackPress();
    }

    @Override
    public void onPlayerViewEnterWindowMode() {
        skoPlayerTracker.onEnterWindowMode();
    }

    @Override
    public void onPlayerViewFullscreen() {
        skoPlayerTracker.onEnterFullScreen();
    }

    @Override
    public void onPlayerDetach() {
        // Ends the ads tracker's zip, so no later slot end is logged until that tracker is
        // initialised again, and tells Gallup the video stopped.
        adsPlayerTracker.onPlayerDetach();
        gallupPlayerTracker.onVideoStopped();
    }

    @Override
    public void onVideoViewSizeChanged(SizePxUnit videoSize) {
        gallupPlayerTracker.onVideoSizeChanged(videoSize);
    }

    @Override
    public void onScreenSizeChanged(SizePxUnit screenSize) {
        gallupPlayerTracker.onScreenSizeChanged(screenSize);
    }

    @Override
    public void onVideoContentChanged() {
        // A content change counts as a stop for Gallup only; the other trackers hear nothing.
        gallupPlayerTracker.onVideoStopped();
    }

    private void onPlayerStartedEvent(WLAPlayerEvent event, TrackingPlayerModel playerTrackInfo) {
        // Re-arms the royalty report for each new playback, even if an earlier playback never
        // reached 20 s.
        royaltyPayablePending = true;
        reportVideoStarted(event, playerTrackInfo);
        reportIfPlayerStartedManually();
    }

    private void onPlayerStopEvent() {
        // Stop reaches Gallup only; the other trackers report an end only on completion.
        gallupPlayerTracker.onVideoStopped();
    }

    /**
     * Completion clears the manual-click flag whether or not a start consumed it, so a click that
     * no start picked up does not carry into the next playback.
     */
    private void onPlayerCompleteEvent(TrackingPlayerModel playerTrackInfo) {
        skoPlayerTracker.onVideoEnd(playerTrackInfo);
        omniturePlayerTracker.onVideoEnd();
        googleAnalyticsPlayerTracker.onVideoEnd();
        //reset player manual click event
        TrackingPlayerManualClickObserver.clear(context);
        gallupPlayerTracker.onVideoStopped();
    }

    private void onPlayerPrerollSlotStartedEvent() {
        omniturePlayerTracker.onPrerollStarted();
        googleAnalyticsPlayerTracker.onPrerollStarted();
    }

    private void onPlayerMidrollSlotStartedEvent() {
        omniturePlayerTracker.onMidrollStarted();
        googleAnalyticsPlayerTracker.onMidrollStarted();
    }

    /**
     * SKO is told which slot kind the ad belongs to, while Adjust gets the same call for preroll
     * and midroll.
     */
    private void onPlayerAdInPrerollSlotStartedEvent(WLAPlayerEvent event) {
        skoPlayerTracker.onAdStart(event, SkoPlayerTracker.PREROLL);
        adjustPlayerTracker.onAdStart();
    }

    private void onPlayerAdInMidrollSlotStartedEvent(WLAPlayerEvent event) {
        skoPlayerTracker.onAdStart(event, SkoPlayerTracker.MIDROLL);
        adjustPlayerTracker.onAdStart();
    }

    private void reportVideoStarted(WLAPlayerEvent event, TrackingPlayerModel playerTrackInfo) {
        skoPlayerTracker.onVideoStart(event, playerTrackInfo);
        omniturePlayerTracker.onVideoStarted();
        googleAnalyticsPlayerTracker.onVideoStarted();
        gallupPlayerTracker.onVideoStarted(playerTrackInfo);
    }

    private void reportIfPlayerStartedManually() {
        // Read-and-clear: only the first playback start after playerManuallyStarted reaches
        // Infonline, and later starts read false until the next manual click.
        if (TrackingPlayerManualClickObserver.isPlayerStartedManually(context)) {
            WTL.d("Player started by manual click");
            TrackingPlayerManualClickObserver.clear(context);
            infonlinePlayerTracker.onVideoStartedManually();
        }
    }

    private TrackingPlayerModel buildTrackingModelFromEpisode(Episode episode) {
        // The season number is passed to the resource format as text, so season 5 fills the format
        // slot with "5".
        String title = String.format(context.getResources().getString(R.string.reporting_name_page_seasons_x),
                String.valueOf(episode.season.number));
        // Position is fixed at 0 and debug is off, and the country code comes from the stored
        // preference.
        return new TrackingPlayerModel.Builder(episode)
                .setPlaylistTitle(title)
                .setCountryCode(prefs.countryCode().get())
                .setCurrentVideoPosition(0)
                .setDebug(false)
                .setValidator(new ValidatorImpl())
                .build();
    }
}
