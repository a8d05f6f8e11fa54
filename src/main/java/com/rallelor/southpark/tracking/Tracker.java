/*
 * Builds the app-wide tracking facade. init() first creates each tracker type, choosing real or
 * empty instances from the stored country code, the build flavor and resources. It then configures
 * each tracker and hooks three of them into the activity lifecycle. Every ApplicationTracker
 * override only forwards to the wrapped instance, so none may be used before init().
 */
package com.rallelor.southpark.tracking;

import android.app.Application;

import com.rallelor.southpark.BuildConfig;
import com.rallelor.southpark.R;
import com.rallelor.southpark.SouthparkApplication;
import com.rallelor.southpark.settings.SouthparkPrefs_;
import com.rallelor.southpark.tracking.gallup.GallupAppConfigurationProvider;
import com.rallelor.southpark.tracking.gallup.GallupAppResourceConfigurationProvider;
import com.rallelor.southpark.tracking.utils.TrackingHelper;
import com.rallelor.southpark.utils.DTL;
import com.ralleria.wla.tracking.ApplicationTracker;
import com.ralleria.wla.tracking.ApplicationTrackerFactory;
import com.ralleria.wla.tracking.ApplicationTrackerPreferences;
import com.ralleria.wla.tracking.exception.WLATrackingException;
import com.ralleria.wla.tracking.tracker.adjust.AdjustTracker;
import com.ralleria.wla.tracking.tracker.audiencereport.AudienceReportTracker;
import com.ralleria.wla.tracking.tracker.gallup.GallupTracker;
import com.ralleria.wla.tracking.tracker.google.GoogleTracker;
import com.ralleria.wla.tracking.tracker.infonline.InfonlineTracker;
import com.ralleria.wla.tracking.tracker.nuggad.NuggAdTracker;
import com.ralleria.wla.tracking.tracker.omniture.OmnitureTracker;
import com.ralleria.wla.tracking.tracker.sko.SkoTracker;
import com.ralleria.wla.tracking.utils.WTL;

import java.util.Locale;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.sharedpreferences.Pref;

import static com.ralleria.wla.tracking.Tracker.ADJUST;
import static com.ralleria.wla.tracking.Tracker.GALLUP;
import static com.ralleria.wla.tracking.Tracker.GOOGLE_ANALYTICS;
import static com.ralleria.wla.tracking.Tracker.INFONLINE;
import static com.ralleria.wla.tracking.Tracker.LCA_ADJUST;
import static com.ralleria.wla.tracking.Tracker.LCA_GOOGLE_ANALYTICS;
import static com.ralleria.wla.tracking.Tracker.LCA_INFONLINE;
import static com.ralleria.wla.tracking.Tracker.NUGGAD;
import static com.ralleria.wla.tracking.Tracker.OMNITURE;
import static com.ralleria.wla.tracking.Tracker.SKO;

@EBean(scope = EBean.Scope.Singleton)
public class Tracker implements ApplicationTracker {

  private static final String TAG = Tracker.class.getSimpleName();

  @App
  SouthparkApplication application;

  @Pref
  SouthparkPrefs_ prefs;

  @Bean(GallupAppResourceConfigurationProvider.class)
  GallupAppConfigurationProvider gallupConfigurationProvider;

  /**
   * Null until init() runs; every forwarding method below dereferences it.
   */
  private ApplicationTracker applicationTracker;

  public void init() {
    long testTimer = DTL.startTimeMeasurement();
    // Must run before the try block, because the getters used in initializeAllTrackers return the
    // trackers created here.
    initializeApplicationTracker();

    try {
      // A WLATrackingException from any initialize call skips the remaining trackers and the
      // lifecycle hooks; the error is only logged.
      initializeAllTrackers(prefs.countryCode().get());

      integrateSelectedTrackersWithActivityLifecycle();
      DTL.logTimeFrom(testTimer);
    } catch (WLATrackingException e) {
      WTL.e(TAG, e);
    }
  }

  private void initializeApplicationTracker() {
    applicationTracker = ApplicationTrackerFactory.getInstance().createApplicationTracker(application);
    // Passing false as the empty-tracker flag asks for a real Omniture tracker unconditionally;
    // Google Analytics and Adjust below are created the same way.
    applicationTracker.create(OMNITURE, false);
    applicationTracker.create(GOOGLE_ANALYTICS, false);
    createInfonlineForDE();
    applicationTracker.create(ADJUST, false);
    createNuggAd();
    createSkoForNL();
    createGallup();
  }

  /**
   * Each getter returns the instance create() produced, real or empty, so country-gated trackers
   * still receive their initialize() calls.
   */
  private void initializeAllTrackers(String countryCode) throws WLATrackingException {
    applicationTracker.getOmnitureTracker().initialize(TrackingHelper.prepareOmnitureConfiguration(application));
    applicationTracker.getGoogleTracker().initialize(TrackingHelper.prepareGoogleConfiguration());
    applicationTracker.getInfonlineTracker().initialize(TrackingHelper.prepareInfonlineConfiguration(application, countryCode));
    applicationTracker.getAdjustTracker().initialize(TrackingHelper.prepareAdjustConfiguration(application));
    applicationTracker.getNuggAdTracker().initialize();
    applicationTracker.getSkoTracker().initialize(TrackingHelper.prepareSkoConfiguration(application));
    // Looks up the Gallup configuration again from the stored preference rather than the
    // countryCode parameter, though both hold the same value.
    applicationTracker.getGallupTracker().initialize(gallupConfigurationProvider.getConfiguration(prefs.countryCode().get())
        .prepareGallupConfiguration());
  }

  /**
   * Only Adjust, Google Analytics and Infonline get lifecycle callbacks; the other trackers are
   * not registered here.
   */
  private void integrateSelectedTrackersWithActivityLifecycle() {
    applicationTracker.integrateWithActivityLifecycleListener(application, LCA_ADJUST);
    applicationTracker.integrateWithActivityLifecycleListener(application, LCA_GOOGLE_ANALYTICS);
    applicationTracker.integrateWithActivityLifecycleListener(application, LCA_INFONLINE);
  }

  private void createSkoForNL() {
    boolean needEmptyTracker;
    // Flavors whose name contains live, in any case, take the decision from a boolean resource and
    // ignore the country, e.g. a flavor liveProd with disable_sko_for_release true gets an empty
    // SKO tracker.
    if (BuildConfig.FLAVOR.toLowerCase(Locale.getDefault()).contains("live")) {
      needEmptyTracker = application.getResources().getBoolean(R.bool.disable_sko_for_release);
    } else {
      // Otherwise the country must appear in the supported list; contains is a substring test, so
      // code NL matches list text such as NL,BE, while an unlisted code yields an empty tracker.
      needEmptyTracker = !application.getString(R.string.sko_supported_countries).contains(prefs.countryCode().get());
    }
    applicationTracker.create(SKO, needEmptyTracker);
  }

  private void createInfonlineForDE() {
    // Same substring test: DE in a list text holding DE gives a real Infonline tracker, and any
    // other code gives an empty one.
    final boolean needEmptyTracker = !application.getString(R.string.infonline_supported_countries).contains(prefs.countryCode()
        .get());
    applicationTracker.create(INFONLINE, needEmptyTracker);
  }

  private void createNuggAd() {
    final boolean userWithSupportedCountry = application.getString(R.string.nuggad_supported_countries).contains(prefs.countryCode()
        .get());
    // Inverted into the empty-tracker flag, so unsupported countries get an empty NuggAd instance.
    final boolean needEmptyTracker = !userWithSupportedCountry;
    applicationTracker.create(NUGGAD, needEmptyTracker);
  }

  private void createGallup() {
    // Gallup is real only when the provider's configuration for the stored country reports it
    // enabled.
    final boolean needEmptyTracker = !gallupConfigurationProvider.getConfiguration(prefs.countryCode().get()).isGallupEnabled();
    applicationTracker.create(GALLUP, needEmptyTracker);
  }

  /**
   * Forwards to the wrapped tracker; like every override below, it throws a NullPointerException
   * if init() has not run.
   */
  @Override
  public void init(Application app, ApplicationTrackerPreferences preferences) {
    applicationTracker.init(app, preferences);
  }

  @Override
  public void create(int trackerType, boolean createEmptyTracker) {
    applicationTracker.create(trackerType, createEmptyTracker);
  }

  @Override
  public void integrateWithActivityLifecycleListener(Application app, int trackerType) {
    applicationTracker.integrateWithActivityLifecycleListener(app, trackerType);
  }

  @Override
  public void disintegrateWithActivityLifecycleListener(int trackerType) {
    applicationTracker.disintegrateWithActivityLifecycleListener(trackerType);
  }

  @Override
  public boolean isTrackerIntegratedWithActivityLifecycleListener(int trackerType) {
    return applicationTracker.isTrackerIntegratedWithActivityLifecycleListener(trackerType);
  }

  @Override
  public void enableTracking() {
    applicationTracker.enableTracking();
  }

  @Override
  public void disableTracking() {
    applicationTracker.disableTracking();
  }

  @Override
  public boolean isTrackingEnabled() {
    return applicationTracker.isTrackingEnabled();
  }

  /**
   * The getters return whatever create() built for each type, which may be an empty tracker when
   * the country or configuration excluded it.
   */
  @Override
  public NuggAdTracker getNuggAdTracker() {
    return applicationTracker.getNuggAdTracker();
  }

  @Override
  public SkoTracker getSkoTracker() {
    return applicationTracker.getSkoTracker();
  }

  @Override
  public OmnitureTracker getOmnitureTracker() {
    return applicationTracker.getOmnitureTracker();
  }

  @Override
  public InfonlineTracker getInfonlineTracker() {
    return applicationTracker.getInfonlineTracker();
  }

  @Override
  public GoogleTracker getGoogleTracker() {
    return applicationTracker.getGoogleTracker();
  }

  @Override
  public AdjustTracker getAdjustTracker() {
    return applicationTracker.getAdjustTracker();
  }

  /**
   * Audience report is not among the types created in init(), so the result comes entirely from
   * the wrapped tracker.
   */
  @Override
  public AudienceReportTracker getAudienceReportTracker() {
    return applicationTracker.getAudienceReportTracker();
  }

  @Override
  public GallupTracker getGallupTracker() {
    return applicationTracker.getGallupTracker();
  }
}
