/*
 * Extends the combined tracker contract with survey handling: choosing the activity to show a
 * survey on, starting a survey session, and exposing the configuration used at initialization.
 */
package com.ralleria.wla.tracking.tracker.infonline;

import android.app.Activity;

import com.ralleria.wla.tracking.delegate.ActivityLifecycleTracker;
import com.ralleria.wla.tracking.delegate.BaseWLATracker;
import com.ralleria.wla.tracking.delegate.EventTracker;
import com.ralleria.wla.tracking.delegate.SiteTracker;

public interface InfonlineTracker extends BaseWLATracker, EventTracker, SiteTracker,
        ActivityLifecycleTracker {
  void startSurveySession(Activity activity);

  /**
   * Must be called before startSurveySession can start anything on that activity.
   */
  void setActivityToShowSurvey(Activity activity);

  InfonlineConfiguration getConfig();
}
