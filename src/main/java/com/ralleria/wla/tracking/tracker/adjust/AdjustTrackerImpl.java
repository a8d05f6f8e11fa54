/*
 * Forwards configuration, events and activity resume and pause calls to the Adjust SDK; initialize
 * must run first because it creates and enables the SDK, and the event and lifecycle calls act
 * only while Adjust reports itself enabled.
 */
package com.ralleria.wla.tracking.tracker.adjust;

import android.app.Activity;
import android.content.Context;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.ralleria.wla.tracking.exception.WLATrackingException;
import com.ralleria.wla.tracking.model.ReportingModel;
import com.ralleria.wla.tracking.model.adjust.AdjustReportingModel;
import com.ralleria.wla.tracking.tracker.TrackerConfiguration;
import com.ralleria.wla.tracking.utils.ATL;

public class AdjustTrackerImpl implements AdjustTracker {

    private Context context;
    /**
     * This class sets it only in initialize, and isInitialized returns it.
     */
    public boolean isInitialized = false;

    public AdjustTrackerImpl(Context context) {
        this.context = context;
    }

    @Override
    public void initialize(TrackerConfiguration configuration) throws WLATrackingException {
        // Checked before the cast on the next line, since the configuration must be an
        // AdjustConfiguration.
        ATL.assertTrue("Incorrect configuration", configuration instanceof AdjustConfiguration);
        AdjustConfiguration config = (AdjustConfiguration) configuration;
        AdjustConfig adjustConfig = getConfig(config.getAppToken(), config.isLiveVersion());
        // The SDK is created from the config before it is enabled, and the flag is set last, so it
        // stays false if either call throws.
        Adjust.onCreate(adjustConfig);
        Adjust.setEnabled(true);
        isInitialized = true;
    }

    @Override
    public boolean isInitialized() {
        return isInitialized;
    }

    /**
     * Creates the `AdjustConfig` for the production environment when live, otherwise for the sandbox.
     */
    private AdjustConfig getConfig(String appToken, boolean isLiveVersion) {
        String environment = (isLiveVersion) ? AdjustConfig.ENVIRONMENT_PRODUCTION : AdjustConfig.ENVIRONMENT_SANDBOX;
        return new AdjustConfig(context, appToken, environment);
    }

    @Override
    public void trackEvent(ReportingModel reportingModel) {
        if(Adjust.isEnabled()) {
            // Any other ReportingModel subclass fails this cast with a ClassCastException; only
            // the event token is passed to Adjust.
            AdjustReportingModel adjustReportingModel = (AdjustReportingModel) reportingModel;
            AdjustEvent event = new AdjustEvent(adjustReportingModel.getEventToken());
            Adjust.trackEvent(event);
        }
    }

    /**
     * Start and stop are ignored; only resume and pause are passed on to Adjust.
     */
    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (Adjust.isEnabled()) {
            Adjust.onResume();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (Adjust.isEnabled()) {
            Adjust.onPause();
        }
    }
}
