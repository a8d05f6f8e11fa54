/*
 * Contract for starting survey sessions from an Activity.
 */
package com.rallelor.southpark.tracking.observer.survey;

import android.app.Activity;

public interface SurveysDelegate {

    void startSurveySessions(final Activity activity);

}
