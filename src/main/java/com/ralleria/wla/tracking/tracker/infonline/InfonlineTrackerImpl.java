/*
 * Sends events and screen views to the INFOnline IOLSession and manages an IRLSession survey.
 * initialize stores the configuration and the offer identifier and starts the IOL session.
 * setActivityToShowSurvey records a survey activity and starts the IRL session with the same offer
 * identifier. Survey start and stop only happen when the given activity has the same class as that
 * recorded one. Event names and messages are stripped of dots, hyphens and spaces before logging.
 */
package com.ralleria.wla.tracking.tracker.infonline;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.ralleria.wla.tracking.exception.WLATrackingException;
import com.ralleria.wla.tracking.model.ReportingModel;
import com.ralleria.wla.tracking.tracker.TrackerConfiguration;
import com.ralleria.wla.tracking.utils.ATL;
import com.ralleria.wla.tracking.utils.WTL;

import de.infonline.lib.IOLEventType;
import de.infonline.lib.IOLSession;
import de.peltezo.lib.IRLSession;

import java.lang.ref.WeakReference;

public class InfonlineTrackerImpl implements InfonlineTracker {

  private static final String LOG_TAG = InfonlineTrackerImpl.class.getName();
  /**
   * Passed as the manifest-check flag to both IOLSession.initIOLSession and
   * IRLSession.initIRLSession.
   */
  private static boolean CHECK_MANIFEST = false;
  private Application context;
  private boolean isInitialized;
  private InfonlineConfiguration config;
  private String offerIdentifier;
  /**
   * Held weakly so that the tracker does not keep a finished activity in memory. Once the activity
   * is collected, the survey checks return false.
   */
  private WeakReference<Activity> activityOnWhichToShowSurvey;

  public InfonlineTrackerImpl(Application context) {
    this.context = context;
  }

  @Override
  public void initialize(TrackerConfiguration configuration) throws WLATrackingException {
    WTL.d(LOG_TAG, "InfOnline - initialize");

    // Stops before the cast if the configuration is not an InfonlineConfiguration.
    ATL.assertTrue("Incorrect configuration", configuration instanceof InfonlineConfiguration);
    config = (InfonlineConfiguration) configuration;

    offerIdentifier = config.getOfferIdentifier();
    IOLSession.initIOLSession(context,
            offerIdentifier,
            config.getHybridIdentifier(),
            config.getCustomerData(),
            CHECK_MANIFEST);

    // Set only after initIOLSession returns, so a throwing setup leaves isInitialized false.
    isInitialized = true;
  }

  @Override
  public boolean isInitialized() {
    return isInitialized;
  }

  @Override
  public void trackEvent(final ReportingModel reportingModel) {
    // Events whose type is not an IOLEventType, including null, are dropped without logging.
    if (reportingModel.getEventType() instanceof IOLEventType) {
      IOLSession.logEvent((IOLEventType) reportingModel.getEventType(),
              convertUnsupportedChars(reportingModel.getEventName()),
              convertUnsupportedChars(reportingModel.getEventMessage()));
    }
  }

  @Override
  public void onActivityStarted(Activity activity) {
    IOLSession.onActivityStart();
  }

  @Override
  public void onActivityStopped(Activity activity) {
    IOLSession.onActivityStop();
    // Ends the survey session only when the stopped activity matches the survey activity's class.
    stopSurveySession(activity);
  }

  @Override
  public void onActivityResumed(Activity activity) {
  }

  @Override
  public void onActivityPaused(Activity activity) {
  }

  @Override
  public void trackSite(String siteName, String siteNameForInfonline) {
    WTL.d("Infonline track site: " + siteName);
    // The INFOnline-specific name is used when it is non-empty. Otherwise the general site name is
    // logged as a ViewAppeared event.
    if (siteNameForInfonline != null && !TextUtils.isEmpty(siteNameForInfonline)) {
      IOLSession.logEvent(IOLEventType.ViewAppeared
              , convertUnsupportedChars(siteNameForInfonline)
              , convertUnsupportedChars(""));
    } else {
      IOLSession.logEvent(IOLEventType.ViewAppeared
              , convertUnsupportedChars(siteName)
              , convertUnsupportedChars(""));
    }
  }

  @Override
  public void startSurveySession(Activity activity) {
    if (checkIfTryingToShowSurveyOnProperActivity(activity)) {
      IRLSession.startSession();
    }
  }

  private void stopSurveySession(Activity activity) {
    if (checkIfTryingToShowSurveyOnProperActivity(activity)) {
      IRLSession.terminateSession();
    }
  }

  /**
   * Compares classes, not instances. A new instance of the recorded activity class also matches.
   * Returns false when no activity was recorded or the reference has been cleared.
   */
  private boolean checkIfTryingToShowSurveyOnProperActivity(Activity activity) {
    boolean isProperActivity = false;

    if (activityOnWhichToShowSurvey != null) {
      Activity activityForSurvey = activityOnWhichToShowSurvey.get();
      if (activityForSurvey != null && activityForSurvey.getClass().equals(activity.getClass())) {
        isProperActivity = true;
      }
    }

    return isProperActivity;
  }

  @Override
  public void setActivityToShowSurvey(Activity activity) {
    // offerIdentifier is null until initialize runs, so calls made before that, or with a null
    // activity, are ignored.
    if (offerIdentifier != null && activity != null) {
      activityOnWhichToShowSurvey = new WeakReference<>(activity);
      IRLSession.initIRLSession(activity, offerIdentifier, CHECK_MANIFEST);
    }
  }

  @Override
  public InfonlineConfiguration getConfig() {
    return config;
  }

  /**
   * Removes every ".", "-" and " ", so "Home Page-v1.2" becomes "HomePagev12". A null argument
   * throws NullPointerException from replace.
   */
  public String convertUnsupportedChars(final String stringToEscape) {
    return stringToEscape.replace(".", "").replace("-", "").replace(" ", "");
  }
}
