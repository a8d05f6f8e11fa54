/*
 * Alternates between two surveys on each startSurveySessions call. A stored boolean preference
 * selects the nuggAd survey when true and the Infonline survey when false, and the preference is
 * then inverted for the next call.
 */
package com.rallelor.southpark.tracking.observer.survey;

import android.app.Activity;

import com.rallelor.southpark.settings.SouthparkPrefs_;
import com.rallelor.southpark.tracking.infonline.InfonlineSurvey;
import com.rallelor.southpark.tracking.nuggad.NuggAdPlayerTracker;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EBean
public class DefaultSurveysDelegate implements SurveysDelegate {

    @Bean
    InfonlineSurvey infonlineSurvey;

    @Bean
    NuggAdPlayerTracker nuggAdPlayerTracker;

    @Pref
    SouthparkPrefs_ preferences;

    @Override
    public void startSurveySessions(final Activity activity) {
        if (isNuggAdSession()) {
            askForNuggAdSurvey(activity);
        } else {
            askForInfonlineSurvey(activity);
        }
        // Runs after the survey is asked, so the branch above used the value from before this
        // call. For example, a stored false asks for the Infonline survey now and leaves true
        // behind, so the next call asks for the nuggAd survey.
        toggleSession();
    }

    private boolean isNuggAdSession() {
        return preferences.nuggAdSession().get();
    }

    private void askForNuggAdSurvey(final Activity activity) {
        nuggAdPlayerTracker.askForSurvey(activity);
    }

    private void askForInfonlineSurvey(final Activity activity) {
        infonlineSurvey.startSurvey(activity);
    }

    private void toggleSession() {
        preferences.edit().nuggAdSession().put(!isNuggAdSession()).apply();
    }
}
