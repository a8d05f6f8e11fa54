/*
 * Base listener for NuggAd prediction requests. It logs responses, errors and UT success through
 * WTL and answers the disclaimer-dialog callback with true. Only onShowSurvey is left for
 * subclasses to decide.
 */
package com.rallelor.southpark.tracking.nuggad;

import ad.nugg.android.NuggAdPrediction;

import com.rallelor.southpark.utils.WTL;

import org.json.JSONObject;

public abstract class NuggAdListener implements NuggAdPrediction.PredictionListener {

    @Override
    public abstract boolean onShowSurvey(String surveyMessage);

    @Override
    public void onResponse(JSONObject response) {
        // A null response is skipped, because calling toString on it would throw.
        if(response != null) {
            WTL.d(response.toString());
        }
    }

    @Override
    public void onError(Exception error) {
        WTL.d(error.toString());
    }

    @Override
    public void onPermissionDenied() {
        WTL.w("onPermissionDenied");
    }

    @Override
    public boolean onShowDisclaimerDialog() {
        return true;
    }

    @Override
    public void onUTSuccess() {
        WTL.d("onUTSuccess");
    }

    @Override
    public void onUTError(Exception error) {
        WTL.d(error.toString());
    }
}
