/*
 * Sends events and screen views to Google Analytics through the play-services analytics library.
 * initialize must run first. It checks and casts the configuration, sets up the GoogleAnalytics
 * singleton, then builds a Tracker from the config resource, and finally stores the format string.
 * trackSite later uses that format string to build screen names. The lifecycle callbacks report
 * activity starts and stops by hand only while isAutoActivityReportsEnabled is false.
 */
package com.ralleria.wla.tracking.tracker.google;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.ralleria.wla.tracking.exception.WLATrackingException;
import com.ralleria.wla.tracking.model.ReportingModel;
import com.ralleria.wla.tracking.tracker.TrackerConfiguration;
import com.ralleria.wla.tracking.utils.ATL;

import java.util.Locale;

public class GoogleTrackerImpl implements GoogleTracker {

  private static final String LOG_TAG = GoogleTrackerImpl.class.getName();
  /**
   * Passed to setLocalDispatchPeriod, so queued hits are dispatched every 3 seconds.
   */
  private static final int DISPATCH_PERIOD_IN_SECONDS = 3;
  /**
   * Sent as the value of every event hit.
   */
  private static final int EVENT_VALUE = -1;
  private Context context;
  private GoogleAnalytics googleAnalytics;
  private boolean isAutoActivityReportsEnabled;
  private Tracker googleTracker;
  private String googleAnalyticsFormatString;

  public GoogleTrackerImpl(Context context) {
    this.context = context;
  }

  @Override
  public void initialize(TrackerConfiguration trackerConfiguration) throws WLATrackingException {
    // Fails before the cast below if the configuration is of another kind.
    ATL.assertTrue("Incorrect configuration", trackerConfiguration instanceof GoogleConfiguration);

    GoogleConfiguration config = (GoogleConfiguration) trackerConfiguration;

    config.displayConfiguration();

    // This order is required, because initGoogleTracker calls newTracker on the googleAnalytics
    // instance created here.
    initGoogleAnalytics(config.isDryRun());
    initGoogleTracker(config.getConfigResId(), config.isEnableActivityStartsAsPageViews());

    googleAnalytics.setAppOptOut(false);

    this.googleAnalyticsFormatString = config.getFormatString();
  }

  @Override
  public boolean isInitialized() {
    // The null checks come first, so this returns false instead of throwing when initialize has
    // not run.
    return googleAnalytics != null
            && googleTracker != null
            && googleAnalytics.isInitialized()
            && googleTracker.isInitialized();
  }

  private void initGoogleAnalytics(boolean isDryRun) {
    googleAnalytics = GoogleAnalytics.getInstance(context);
    googleAnalytics.setDryRun(isDryRun);
    googleAnalytics.setLocalDispatchPeriod(DISPATCH_PERIOD_IN_SECONDS);
    // Once initialization runs, this makes onActivityStarted and onActivityStopped skip their
    // manual report calls.
    isAutoActivityReportsEnabled = true;
  }

  private void initGoogleTracker(int configResId, boolean enableActivityStartsAsPageViews) {
    googleTracker = googleAnalytics.newTracker(configResId);
    // With false, the library does not log activity starts as page views on its own.
    googleTracker.enableAutoActivityTracking(enableActivityStartsAsPageViews);
  }

  @Override
  public void trackEvent(final ReportingModel reportingModel) {
    ATL.assertTrue("Google tracker is not initialized yet", googleTracker != null);
    sendEventByTracker(reportingModel);
  }

  private void sendEventByTracker(ReportingModel reportingModel) {

    // Maps the model to an event hit: type to category (empty string when the type is null), name
    // to action, message to label.
    googleTracker.send(new HitBuilders.EventBuilder()
            .setCategory(reportingModel.getEventType() != null
                    ? reportingModel.getEventType().toString() : "")
            .setAction(reportingModel.getEventName())
            .setLabel(reportingModel.getEventMessage())
            .setValue(EVENT_VALUE)
            .build());
  }

  @Override
  public void trackSite(String siteName, String siteNameInfonline) {
    // This check runs only when JVM assertions are enabled. The second parameter is not used by
    // this tracker.
    assert googleTracker != null;

    String siteNameForGoogleAnalytics = setGoogleTrackerSiteName(siteName);
    googleTracker.setScreenName(siteNameForGoogleAnalytics);
    googleTracker.send(new HitBuilders.AppViewBuilder().build());
  }

  /**
   * With format "App/%s" and site "Home", String.format with Locale.US gives "App/Home". The US
   * locale keeps number formatting independent of the device locale.
   */
  private String setGoogleTrackerSiteName(String siteName) {
    String siteNameForGoogleAnalytics;

    // A null or empty format string sends the site name unchanged.
    if (googleAnalyticsFormatString != null && !"".equals(googleAnalyticsFormatString)) {
      siteNameForGoogleAnalytics = String.format(Locale.US,
              googleAnalyticsFormatString,
              siteName);
    } else {
      siteNameForGoogleAnalytics = siteName;
    }

    return siteNameForGoogleAnalytics;
  }

  @Override
  public void onActivityStarted(Activity activity) {
    // Skipped after initialize, because initGoogleAnalytics sets the flag to true.
    if (!isAutoActivityReportsEnabled) {
      googleAnalytics.reportActivityStart(activity);
    }
  }

  @Override
  public void onActivityStopped(Activity activity) {
    if (!isAutoActivityReportsEnabled) {
      googleAnalytics.reportActivityStop(activity);
    }
  }

  @Override
  public void onActivityResumed(Activity activity) {
  }

  @Override
  public void onActivityPaused(Activity activity) {
  }
}
