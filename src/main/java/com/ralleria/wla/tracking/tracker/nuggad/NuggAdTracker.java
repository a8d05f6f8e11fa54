/*
 * Contract for a tracker that is switched on by a no-argument initialize and then requests nugg.ad
 * predictions, with results going to a caller-supplied listener.
 */
package com.ralleria.wla.tracking.tracker.nuggad;

import ad.nugg.android.NuggAdPrediction;

import android.content.Context;

import com.ralleria.wla.tracking.delegate.BaseWLATracker;
import com.ralleria.wla.tracking.model.ReportingModel;

/**
 * Tracker for nugg.ad predictions
 */
public interface NuggAdTracker extends BaseWLATracker {

    void initialize();

    void requestNewNuggAdPrediction(Context context, NuggAdPrediction.PredictionListener listener, ReportingModel reportingModel);
}
