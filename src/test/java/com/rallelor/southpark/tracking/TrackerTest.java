/*
 * Robolectric tests for the app's tracking layer. They cover per-country tracker choice at start,
 * page views, player events, surveys, nuggAd predictions, the comScore stream tracker, two helper
 * utilities and the stored opt-out. forgetTrackers clears the singletons' cached fields by
 * reflection before and after each test. It also installs AdjustPackages and empties the collected
 * packages and the log. start writes the country, grants INTERNET and initializes Tracker_.
 * Assertions read what each SDK wrote to the shadow log under its tag, or the Adjust packages
 * queued in ADJUST; some helpers poll because that output can come later.
 */
package com.rallelor.southpark.tracking;

import ad.nugg.android.CommonStorage;
import ad.nugg.android.NuggAdPrediction;
import ad.nugg.android.NuggAdSurveyActivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.webkit.WebView;

import com.adjust.sdk.ActivityPackage;
import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustFactory;
import com.adjust.sdk.IActivityHandler;
import com.adjust.sdk.IPackageHandler;
import com.adjust.sdk.ResponseData;
import com.adjust.sdk.SessionParameters;
import com.comscore.streaming.StreamSenseEventType;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.rallelor.southpark.backend.BackendServer;
import com.rallelor.southpark.host.Host;
import com.rallelor.southpark.model.Episode;
import com.rallelor.southpark.model.Season;
import com.rallelor.southpark.settings.SouthparkPrefs_;
import com.rallelor.southpark.tracking.gallup.GallupPlayerModel;
import com.rallelor.southpark.tracking.model.TrackingPlayerModel;
import com.rallelor.southpark.tracking.model.TrackingSite;
import com.rallelor.southpark.tracking.nuggad.NuggAdListener;
import com.rallelor.southpark.tracking.observer.app.TrackingAppObserverDefault_;
import com.rallelor.southpark.tracking.observer.player.TrackingAdsPlayerRx;
import com.rallelor.southpark.tracking.observer.player.TrackingPlayerManualClickObserver;
import com.rallelor.southpark.tracking.observer.player.TrackingPlayerObserverImpl;
import com.rallelor.southpark.tracking.observer.player.TrackingPlayerObserverImpl_;
import com.rallelor.southpark.tracking.observer.survey.DefaultSurveysDelegate_;
import com.rallelor.southpark.utils.SizePxUnit;
import com.ralleria.wla.player.event.WLAPlayerEventNoData;
import com.ralleria.wla.player.event.WLAPlayerEventType;
import com.ralleria.wla.player.event.freewheel.ad.WLAPlayerEventFreeWheelAdInSlotStarted;
import com.ralleria.wla.player.event.freewheel.model.WLAFreeWheelPlayerEventData;
import com.ralleria.wla.player.event.player.WLAPlayerEventPlaybackStarted;
import com.ralleria.wla.tracking.ApplicationTrackerFactory;
import com.ralleria.wla.tracking.ApplicationTrackerSharedPreferences;
import com.ralleria.wla.tracking.ApplicationTrackerSynchronous;
import com.ralleria.wla.tracking.model.nuggad.NuggAdBuilder;
import com.ralleria.wla.tracking.model.sko.SkoBuilder;
import com.ralleria.wla.tracking.tracker.empty.EmptyTrackerAll;
import com.ralleria.wla.tracking.tracker.gallup.GallupTrackerImpl;
import com.ralleria.wla.tracking.tracker.infonline.InfonlineTrackerImpl;
import com.ralleria.wla.tracking.tracker.nuggad.NuggAdTrackerImpl;
import com.ralleria.wla.tracking.tracker.omniture.OmnitureTrackerImpl;
import com.ralleria.wla.tracking.tracker.sko.SkoStates;
import com.ralleria.wla.tracking.utils.EqualsUtils;
import com.ralleria.wla.tracking.weaving.CheckPermissionToExecuteAspect;

import de.peltezo.lib.activities.SurveyActivity;
import de.peltezo.lib.model.SampleConfiguration;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.json.JSONObject;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import rx.Subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TrackerTest {
    @ClassRule public static final TestRule BACKEND = BackendServer.rule();

    /**
     * Static because the static nested AdjustPackages appends to it; copy-on-write so adjustEvent
     * can iterate while Adjust adds packages from its own thread.
     */
    private static final List<ActivityPackage> ADJUST = new CopyOnWriteArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs before and after each test, and tests call it directly to start a second time under
     * another country.
     */
    @Before @After
    public void forgetTrackers() throws Exception {
        // the trackers are process-wide singletons: each start here builds them anew for this app
        set(ApplicationTrackerFactory.getInstance(), "applicationTracker", null);
        set(ApplicationTrackerFactory.getInstance(), "applicationTrackerPreferences", null);
        set(ApplicationTrackerSharedPreferences.getInstance(), "sharedPreferences", null);
        set(ApplicationTrackerSynchronous.getInstance(), "trackerDelegate", null);
        set(ApplicationTrackerSynchronous.getInstance(), "activityLifecycleCallback", null);
        set(null, Tracker_.class, "instance_", null);
        set(null, Adjust.class, "defaultInstance", null);
        set(null, Class.forName("ad.nugg.android.NuggAdService"), "sInstance", null);
        // A new handler on every reset; Adjust passes its packages to addPackage instead of
        // sending them.
        AdjustFactory.setPackageHandler(new AdjustPackages());
        ADJUST.clear();
        // Log assertions search the whole shadow log, so lines left over from an earlier test
        // would satisfy them.
        ShadowLog.clear();
    }

    @Test
    public void startUpCreatesRealTrackersForListedCountriesOnly() throws Exception {
        // DE must get real Omniture, INFOnline and nuggAd trackers, and an empty Gallup tracker.
        Tracker tracker = start("DE");
        assertTrue(tracker.getOmnitureTracker() instanceof OmnitureTrackerImpl);
        assertTrue(tracker.getInfonlineTracker() instanceof InfonlineTrackerImpl);
        assertTrue(tracker.getNuggAdTracker() instanceof NuggAdTrackerImpl);
        assertTrue(tracker.getGallupTracker() instanceof EmptyTrackerAll);
        // The measurement library logs its setup calls under ADMS_Measurement; the character set
        // and SSL are checked there.
        assertTrue(log("ADMS_Measurement").contains("setCharSet UTF-8"));
        assertTrue(log("ADMS_Measurement").contains("setSSL true"));

        // Without this reset the second start would reuse the DE trackers instead of building the
        // CH set.
        forgetTrackers();
        tracker = start("CH");
        assertTrue(tracker.getInfonlineTracker() instanceof EmptyTrackerAll);
        assertTrue(tracker.getNuggAdTracker() instanceof EmptyTrackerAll);
        assertTrue(tracker.getGallupTracker() instanceof GallupTrackerImpl);
    }

    @Test
    public void pageViewReachesOmnitureGoogleAndInfonlineWithCountryPrefix() throws Exception {
        Tracker tracker = start("DE");
        // Loading the SEASON site with number 3 must give "DE > Season 3" as both Omniture section
        // and Google Analytics screen name. INFOnline logs a ViewAppeared event for Seasons
        // without the country prefix.
        TrackingAppObserverDefault_.getInstance_(app).onSiteLoaded(TrackingSite.SEASON, 3);
        assertTrue(log("ADMS_Measurement").contains("setAppSection DE > Season 3"));
        assertEquals("DE > Season 3", screenName(tracker));
        assertTrue(log("INFOnline").contains("logEvent ViewAppeared Seasons "));
    }

    @Test
    public void playerEventsReachComscoreOmnitureGoogleAdjustAndGallup() throws Exception {
        // CH is used so the Gallup tracker, empty under DE, is a real one here.
        start("CH");
        Activity activity = Robolectric.setupActivity(Activity.class);
        TrackingPlayerObserverImpl observer = TrackingPlayerObserverImpl_.getInstance_(activity);
        observer.setPlayerActivity(activity);
        Episode episode = episode();
        observer.onEpisodeLoaded(episode);
        // The episode lasts 22 minutes, i.e. 22 × 60 × 1000 = 1320000 ms, the clip length expected
        // in the comScore labels as sko_cl and, once playing, ns_st_cl.
        assertTrue(log("comScore").contains("sko_cl=1320000"));

        observer.onPlayerEvent(new WLAPlayerEventPlaybackStarted(1), model(episode));
        assertTrue(log("comScore").contains("ns_st_cl=1320000"));
        assertTrue(log("ADMS_Measurement").contains("setAppSection CH > Video started"));
        assertTrue(log("SpringStreams").contains("stream start"));
        // The Google Analytics line is polled with logged, because it can be written after
        // onPlayerEvent returns.
        assertTrue(logged("GAv4", "ea=CH > Video started"));

        observer.onPlayerEvent(WLAPlayerEventNoData.getInstance(WLAPlayerEventType.PAUSED), model(episode));
        assertEquals(1, count(log("comScore"), "StreamSense notify END")); // a pause ends the measured time
        // A 30-second midroll ad slot starting must mark the comScore stream as a midroll ad.
        observer.onPlayerEvent(new WLAPlayerEventFreeWheelAdInSlotStarted(WLAPlayerEventType.FREEWHEEL_AD_IN_MIDROLL_SLOT_STARTED,
                new WLAFreeWheelPlayerEventData(1, "midroll-1", 30, TimeUnit.SECONDS)), model(episode));
        assertTrue(log("comScore").contains("ns_st_ad=midroll"));
        assertTrue(adjustEvent("adplay")); // after the session package of the activity's resume

        // royalty payable: once per playback, when the position reaches 20 s
        observer.onPlayerPositionUpdated(19000);
        // 19000 is below the 20000 ms mark, 20500 crosses it and 21000 is past it; only the
        // crossing may log the section, so the count is 1.
        observer.onPlayerPositionUpdated(20500);
        observer.onPlayerPositionUpdated(21000);
        assertEquals(1, count(log("ADMS_Measurement"), "setAppSection CH > Royalty payable"));

        observer.onPlayerEvent(WLAPlayerEventNoData.getInstance(WLAPlayerEventType.VIDEO_PLAYBACK_COMPLETE), model(episode));
        assertTrue(log("ADMS_Measurement").contains("setAppSection CH > Video completed"));
        // Completion adds the second END: one from the pause above, one now.
        assertEquals(2, count(log("comScore"), "StreamSense notify END"));
        assertTrue(log("SpringStreams").contains("stream stop"));
    }

    @Test
    public void rebindDetachesTheOldAdsTracker() throws Exception {
        start("DE");
        TrackingPlayerObserverImpl_ observer = TrackingPlayerObserverImpl_.getInstance_(app);
        // Read through the base class, since getDeclaredField does not see the field from the
        // generated subclass.
        Object ads = get(observer, TrackingPlayerObserverImpl.class, "adsPlayerTracker");
        observer.rebind(app);
        // After rebind, the old ads tracker must have dropped its subscription to ad-slot-ended
        // events, so it no longer reacts to them.
        assertTrue(((Subscription) get(ads, TrackingAdsPlayerRx.class, "adSlotEndedSubscription")).isUnsubscribed());
    }

    @Test
    public void manualStartGivesOneInfonlineVideoPlay() throws Exception {
        start("DE");
        Activity activity = Robolectric.setupActivity(Activity.class);
        TrackingPlayerObserverImpl observer = TrackingPlayerObserverImpl_.getInstance_(activity);
        observer.setPlayerActivity(activity);
        observer.onEpisodeLoaded(episode());
        // Marks the coming start as a user click; of the two playback starts that follow, only one
        // may log VideoPlay VideoStarted.
        TrackingPlayerManualClickObserver.playerManuallyStarted(app);
        observer.onPlayerEvent(new WLAPlayerEventPlaybackStarted(1), model(episode()));
        observer.onPlayerEvent(new WLAPlayerEventPlaybackStarted(1), model(episode()));
        assertEquals(1, count(log("INFOnline"), "logEvent VideoPlay VideoStarted"));
    }

    @Test
    public void surveysAlternateInfonlineAndNuggAdAndOpenTheirWebViews() throws Exception {
        start("DE");
        Activity activity = Robolectric.setupActivity(Activity.class);

        // The first survey session shows the INFOnline invitation; its participate button starts
        // SurveyActivity, carrying the survey URL in a SampleConfiguration extra.
        DefaultSurveysDelegate_.getInstance_(activity).startSurveySessions(activity);
        Dialog invitation = ShadowDialog.getLatestDialog();
        invitation.findViewById(com.ralleria.wla.tracking.R.id.participateButton).performClick();
        Intent survey = shadowOf(activity).getNextStartedActivity();
        assertEquals(SurveyActivity.class.getName(), survey.getComponent().getClassName());
        String url = ((SampleConfiguration) survey.getSerializableExtra("sampleConfiguration")).getSurveyUrl();
        assertEquals(BackendServer.BASE + "/infonline/survey?offer=aadsouthpark", url);
        // The survey activity is built from that intent, and its web view must have loaded the
        // same URL.
        assertEquals(url, lastLoadedUrl(Robolectric.buildActivity(SurveyActivity.class, survey).setup().get()));

        // The second call must go to nuggAd instead, so the two survey kinds take turns.
        DefaultSurveysDelegate_.getInstance_(activity).startSurveySessions(activity);
        Host.idle();
        // Two confirm dialogs in a row are accepted here, each followed by idling before the next
        // is read.
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle(); // a dialog button's listener runs from the main looper
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
        survey = shadowOf(activity).getNextStartedActivity();
        assertEquals(NuggAdSurveyActivity.class.getName(), survey.getComponent().getClassName());
        assertEquals(BackendServer.BASE + "/nuggad/survey?d=standin", survey.getDataString());
        assertEquals(survey.getDataString(), lastLoadedUrl(Robolectric.buildActivity(NuggAdSurveyActivity.class, survey).setup().get()));
    }

    @Test
    public void nuggAdRequestCarriesIdsAndSurveyCount() throws Exception {
        // Each callback appends in order, so the assertions check both which callbacks ran and
        // their sequence.
        List<String> answers = new CopyOnWriteArrayList<>();
        NuggAdListener listener = new NuggAdListener() {
            @Override public boolean onShowSurvey(String surveyUrl) { answers.add(surveyUrl); return true; }
            @Override public void onResponse(JSONObject response) { answers.add("response"); }
            @Override public void onError(Exception error) { answers.add("error " + error.getMessage()); }
        };
        Tracker tracker = start("DE");
        // the stand-in answers only the known network and app id, with a survey while fc is 0
        tracker.getNuggAdTracker().requestNewNuggAdPrediction(app, listener, new NuggAdBuilder(
                NuggAdPrediction.Content.NUGG_AD_TG_CONTENT_TV_SERIES_COMEDY, NuggAdPrediction.Style.NUGG_AD_TG_STYLE_EDITORIAL_CONT_VIDEO).build());
        Host.idle();
        // The survey URL must come before the response.
        assertEquals(Arrays.asList(BackendServer.BASE + "/nuggad/survey?d=standin", "response"), answers);

        answers.clear();
        // With the stored survey count raised, the next request must return a response only,
        // without onShowSurvey.
        CommonStorage.incrementSurveyCount(app);
        tracker.getNuggAdTracker().requestNewNuggAdPrediction(app, listener, new NuggAdBuilder("", "").build());
        Host.idle();
        assertEquals(Arrays.asList("response"), answers);
    }

    @Test
    public void nuggAdRequestSendsTagsWithSpaces() throws Exception {
        List<String> answers = new CopyOnWriteArrayList<>();
        start("DE").getNuggAdTracker().requestNewNuggAdPrediction(app, new NuggAdListener() {
            @Override public boolean onShowSurvey(String surveyUrl) { return true; }
            @Override public void onResponse(JSONObject response) { answers.add("response"); }
            @Override public void onError(Exception error) { answers.add("error " + error.getMessage()); }
        }, new NuggAdBuilder("tv series", "video").build());
        Host.idle();
        assertEquals(Arrays.asList("response"), answers);
    }

    @Test
    public void skoStreamEventIsSentOnlyWithItsType() throws Exception {
        Tracker tracker = start("DE");
        // The start event sets no StreamSense event type, so only the stop event, with END at
        // position 5, may reach StreamSense: one notify line.
        tracker.getSkoTracker().trackEvent(new SkoBuilder().setEventType(SkoStates.START_VIDEO_MEASURE_TIME).setCurrentPlaybackPosition(0).build());
        tracker.getSkoTracker().trackEvent(new SkoBuilder().setEventType(SkoStates.STOP_VIDEO_MEASURE_TIME)
                .setStreamSenseEventType(StreamSenseEventType.END).setCurrentPlaybackPosition(5).build());
        assertEquals(1, count(log("comScore"), "StreamSense notify"));
        assertTrue(log("comScore").contains("StreamSense notify END at 5"));
    }

    @Test
    public void sparseArraysCompareByKeyAndPermissionAspectSkipsDetachedFragment() throws Throwable {
        SparseArray<String> one = new SparseArray<>();
        SparseArray<String> two = new SparseArray<>();
        one.put(4, "Season 4");
        two.put(4, "Season 4");
        // Both arrays hold "Season 4" at key 4, so they compare equal.
        assertTrue(EqualsUtils.twoSparseArraysAreEqual(one, two));
        two.put(5, "Season 5");
        one.put(6, "Season 5");
        // Now both hold "Season 5", but under keys 5 and 6; same size and values, different keys,
        // so not equal.
        assertFalse(EqualsUtils.twoSparseArraysAreEqual(one, two));

        // a fragment's method called while the fragment has no activity
        Object signature = Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {MethodSignature.class}, (p, m, a) -> null);
        // getTarget gives a new Fragment with no activity and getSignature the proxy above; every
        // other call, proceed included, returns "ran". A null result therefore shows the aspect
        // did not proceed.
        ProceedingJoinPoint point = (ProceedingJoinPoint) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {ProceedingJoinPoint.class},
                (p, m, a) -> m.getName().equals("getTarget") ? new Fragment() : m.getName().equals("getSignature") ? signature : "ran");
        assertEquals(null, new CheckPermissionToExecuteAspect().checkAndRunMethodIfHasPermission(point));
    }

    @Test
    public void disableTrackingIsStoredAndNextStartCreatesEmptyTrackers() throws Exception {
        Tracker tracker = start("DE");
        assertTrue(tracker.isTrackingEnabled());
        tracker.disableTracking();
        // A missing key would read as true, so false proves the opt-out was written under the
        // library's file and key.
        assertFalse(app.getSharedPreferences("com.ralleria.wla.tracking.ApplicationTracker.PREFERENCES_NAME", Context.MODE_PRIVATE)
                .getBoolean("com.ralleria.wla.tracking.ApplicationTracker.IS_TRACKING_ENABLED_KEY", true));

        // A fresh start after the reset must read the stored flag and build empty trackers.
        forgetTrackers();
        tracker = start("DE");
        assertFalse(tracker.isTrackingEnabled());
        assertTrue(tracker.getOmnitureTracker() instanceof EmptyTrackerAll);
        assertTrue(tracker.getInfonlineTracker() instanceof EmptyTrackerAll);
    }

    private Tracker start(String country) {
        // Written before Tracker_ is created and initialized, so the trackers are chosen for this
        // country.
        new SouthparkPrefs_(app).edit().countryCode().put(country).apply();
        // Robolectric grants no manifest permission: Adjust starts only with INTERNET (its packages stay in
        // AdjustPackages); GA stays off without ACCESS_NETWORK_STATE and, in dry run, only logs the hits
        shadowOf(app).grantPermissions(android.Manifest.permission.INTERNET);
        Tracker tracker = Tracker_.getInstance_(app);
        tracker.init();
        GoogleAnalytics.getInstance(app).setDryRun(true);
        return tracker;
    }

    /**
     * Episode 7 of season 1, 22 minutes long; its wonId also feeds the Gallup model built in
     * model().
     */
    private static Episode episode() {
        Episode episode = new Episode();
        episode.id = 7;
        episode.originalTitle = "Pilot";
        episode.numInSeason = 1;
        episode.wonId = "won7";
        episode.season = new Season();
        episode.season.number = 1;
        episode.setDuration(22, TimeUnit.MINUTES);
        return episode;
    }

    /**
     * Screen and video view are both 1280 × 720; the country is read back from prefs, so it
     * matches what start stored.
     */
    private TrackingPlayerModel model(Episode episode) {
        SizePxUnit size = new SizePxUnit(1280, 720);
        return new TrackingPlayerModel.Builder(episode)
                .setGallupPlayerModel(new GallupPlayerModel.Builder().setWonId(episode.wonId).setScreenSize(size).setVideoViewSize(size).build())
                .setPlaylistTitle("Season 1")
                .setCountryCode(new SouthparkPrefs_(app).countryCode().get())
                .build();
    }

    private static String screenName(Tracker tracker) throws Exception {
        // Reads the wrapper's private googleTracker field and asks the GA tracker for "&cd", the
        // screen name parameter.
        return ((com.google.android.gms.analytics.Tracker) get(tracker.getGoogleTracker(), "googleTracker")).get("&cd");
    }

    private static String lastLoadedUrl(Activity activity) {
        return shadowOf(findWebView(activity.getWindow().getDecorView())).getLastLoadedUrl();
    }

    /**
     * Depth-first search of the view tree that returns the first WebView, or null if there is
     * none.
     */
    private static WebView findWebView(android.view.View view) {
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static String log(String tag) {
        // All messages for the tag joined with newlines, so contains and count search one string.
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.joining("\n"));
    }

    private static boolean logged(String tag, String part) throws InterruptedException {
        // Up to 50 tries 40 ms apart, about 2 s, for lines written from other threads.
        for (int i = 0; i < 50 && !log(tag).contains(part); i++) Thread.sleep(40);
        return log(tag).contains(part);
    }

    private static boolean adjustEvent(String token) throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            // Looks for a queued package whose event_token parameter equals the token, with the
            // same 2 s of retries.
            for (ActivityPackage p : ADJUST) if (token.equals(p.getParameters().get("event_token"))) return true;
            Thread.sleep(40);
        }
        return false;
    }

    private static int count(String text, String part) {
        // The pattern is quoted because parts such as "CH > Video" would otherwise be read as a
        // regex. The limit -1 keeps trailing empty pieces, so pieces minus one is the count: "a
        // END b END" split on "END" gives three pieces, count 2.
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    private static Object get(Object target, String name) throws Exception {
        return get(target, target.getClass(), name);
    }

    /**
     * getDeclaredField finds only fields declared on that exact class, so callers pass the class
     * that declares the field.
     */
    private static Object get(Object target, Class<?> type, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }

    private static void set(Object target, String name, Object value) throws Exception {
        set(target, target.getClass(), name, value);
    }

    /**
     * With a null target the field is static.
     */
    private static void set(Object target, Class<?> type, String name, Object value) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        f.set(target, value);
    }

    /** Adjust's package handler, keeping the packages here instead of sending them. */
    private static class AdjustPackages implements IPackageHandler {
        @Override public void init(IActivityHandler handler, Context context, boolean startsSending) {}
        /**
         * The only method with an effect: each package lands in ADJUST, where adjustEvent looks
         * for it.
         */
        @Override public void addPackage(ActivityPackage activityPackage) { ADJUST.add(activityPackage); }
        @Override public void sendFirstPackage() {}
        @Override public void sendNextPackage(ResponseData responseData) {}
        @Override public void closeFirstPackage(ResponseData responseData, ActivityPackage activityPackage) {}
        @Override public void pauseSending() {}
        @Override public void resumeSending() {}
        @Override public void updatePackages(SessionParameters sessionParameters) {}
        @Override public void teardown(boolean deleteState) {}
    }
}
