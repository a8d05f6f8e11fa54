/*
 * Implements the nugg.ad tracker with one boolean flag, which the no-argument initialize sets and
 * isInitialized reports. Each prediction request builds a fresh NuggAdPrediction bound to the
 * caller's listener and passes it the content and style from a NuggAdReportingModel.
 */
package com.ralleria.wla.tracking.tracker.nuggad;

import ad.nugg.android.NuggAdPrediction;

import android.content.Context;

import com.ralleria.wla.tracking.exception.WLATrackingException;
import com.ralleria.wla.tracking.model.ReportingModel;
import com.ralleria.wla.tracking.model.nuggad.NuggAdReportingModel;
import com.ralleria.wla.tracking.tracker.TrackerConfiguration;

/**
 * {@link NuggAdTracker} implementation for nugg.ad predictions
 */
public class NuggAdTrackerImpl implements NuggAdTracker {

    private boolean isInitialized = false;

    @Override
    @Deprecated
    public void initialize(TrackerConfiguration trackerConfiguration) throws WLATrackingException {

    }

    @Override
    public boolean isInitialized() {
        return isInitialized;
    }

    @Override
    public void initialize() {
        isInitialized = true;
    }

    @Override
    public void requestNewNuggAdPrediction(Context context, NuggAdPrediction.PredictionListener listener, ReportingModel reportingModel) {
        NuggAdPrediction nuggAdPrediction = new NuggAdPrediction(listener);
        // The request does not consult isInitialized. Any ReportingModel that is not a
        // NuggAdReportingModel fails here with ClassCastException before a prediction is
        // requested.
        final NuggAdReportingModel nuggAdReportingModel = (NuggAdReportingModel) reportingModel;
        nuggAdPrediction.retrievePrediction(
                context,
                nuggAdReportingModel.getContent(),
                nuggAdReportingModel.getStyle()
        );
    }
}
