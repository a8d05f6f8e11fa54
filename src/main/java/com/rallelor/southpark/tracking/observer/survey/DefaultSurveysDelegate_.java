/*
 * Subclass that fills the inherited preference and survey fields from a Context. Instances come
 * only from getInstance_, which returns a new object on every call.
 */
package com.rallelor.southpark.tracking.observer.survey;

import android.content.Context;

import com.rallelor.southpark.settings.SouthparkPrefs_;
import com.rallelor.southpark.tracking.infonline.InfonlineSurvey_;
import com.rallelor.southpark.tracking.nuggad.NuggAdPlayerTracker_;

public final class DefaultSurveysDelegate_
    extends DefaultSurveysDelegate
{
    private Context context_;

    private DefaultSurveysDelegate_(Context context) {
        context_ = context;
        init_();
    }

    public static DefaultSurveysDelegate_ getInstance_(Context context) {
        return new DefaultSurveysDelegate_(context);
    }

    private void init_() {
        preferences = new SouthparkPrefs_(context_);
        nuggAdPlayerTracker = NuggAdPlayerTracker_.getInstance_(context_);
        infonlineSurvey = InfonlineSurvey_.getInstance_(context_);
    }

    /**
     * Replaces the held context and reruns init_, so all three injected fields are rebuilt from
     * the new context, not just the context swapped.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
