/*
 * Requests NuggAd predictions from the player in two ways. When a video loads, the request is
 * tagged as comedy TV-series editorial video; when a survey is asked for, the content and style
 * are empty. Each request builds its own listener, and the listeners differ only in what
 * onShowSurvey returns. Both methods skip the request when the activity is null.
 */
package com.rallelor.southpark.tracking.nuggad;

import ad.nugg.android.NuggAdPrediction;

import android.app.Activity;

import com.rallelor.southpark.tracking.Tracker;
import com.ralleria.wla.tracking.model.ReportingModel;
import com.ralleria.wla.tracking.model.nuggad.NuggAdBuilder;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

@EBean
public class NuggAdPlayerTracker {
    /**
     * These values are returned from onShowSurvey: onVideoLoaded's listener returns
     * SURVEY_DISABLED, which is true, and askForSurvey's listener returns SURVEY_ENABLED, which is
     * false.
     */
    public static final boolean SURVEY_ENABLED = false;
    public static final boolean SURVEY_DISABLED = true;

    @Bean
    Tracker tracker;

    public void onVideoLoaded(Activity activity) {
        if (activity != null) {
            ReportingModel nuggAdReportingModel = new NuggAdBuilder(NuggAdPrediction.Content.NUGG_AD_TG_CONTENT_TV_SERIES_COMEDY,
                    NuggAdPrediction.Style.NUGG_AD_TG_STYLE_EDITORIAL_CONT_VIDEO).build();

            NuggAdPrediction.PredictionListener listener = new NuggAdListener() {
                @Override
                public boolean onShowSurvey(String surveyMessage) {
                    return SURVEY_DISABLED;
                }
            };

            tracker.getNuggAdTracker().requestNewNuggAdPrediction(activity, listener, nuggAdReportingModel);
        }
    }

    public void askForSurvey(Activity activity) {
        if (activity != null) {
            // Uses empty content and style strings, unlike the fixed categories in onVideoLoaded.
            ReportingModel nuggAdReportingModel = new NuggAdBuilder("", "").build();

            NuggAdPrediction.PredictionListener listener = new NuggAdListener() {
                @Override
                public boolean onShowSurvey(String surveyMessage) {
                    return SURVEY_ENABLED;
                }
            };

            tracker.getNuggAdTracker().requestNewNuggAdPrediction(activity, listener, nuggAdReportingModel);
        }
    }
}
