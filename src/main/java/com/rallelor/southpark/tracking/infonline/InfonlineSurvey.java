/*
 * Starts an Infonline survey session for an activity, after first registering that same activity
 * as the one on which the survey is shown.
 */
package com.rallelor.southpark.tracking.infonline;

import android.app.Activity;

import com.rallelor.southpark.tracking.Tracker;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

@EBean
public class InfonlineSurvey {

    @Bean
    Tracker tracker;

    public void startSurvey(Activity activity) {
        tracker.getInfonlineTracker().setActivityToShowSurvey(activity);
        tracker.getInfonlineTracker().startSurveySession(activity);
    }
}
