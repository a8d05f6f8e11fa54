/*
 * Sends page views, events, app states and activity start/stop signals to the shared
 * ADMS_Measurement instance. initialize must run first, because it fetches and configures that
 * instance, and every other method dereferences admsMeasurement without a null check. Each
 * tracking call starts with clearVars so that values from the previous hit do not carry over, then
 * fills variables and fires one hit. Event and app-state hits share one path that differs only in
 * its final call, chosen by an int constant.
 */
package com.ralleria.wla.tracking.tracker.omniture;

import android.app.Activity;
import android.content.Context;

import com.adobe.adms.measurement.ADMS_Measurement;
import com.ralleria.wla.tracking.exception.WLATrackingException;
import com.ralleria.wla.tracking.model.ReportingModel;
import com.ralleria.wla.tracking.model.omniture.OmnitureReportingModel;
import com.ralleria.wla.tracking.tracker.TrackerConfiguration;
import com.ralleria.wla.tracking.utils.ATL;
import com.ralleria.wla.tracking.utils.WTL;

import java.util.Hashtable;
import java.util.Locale;

/**
 * {@link OmnitureTracker} implementation for Omniture tracking
 */
public class OmnitureTrackerImpl implements OmnitureTracker {

    /**
     * These selectors are passed from trackEvent and trackAppState to track; trackProperEvent
     * sends nothing for any other value.
     */
    private static final int TRACK_EVENT = 0;
    private static final int TRACK_APP_STATE = 1;

    private static final String LOG_TAG = OmnitureTrackerImpl.class.getName();
    private Context context;
    private ADMS_Measurement admsMeasurement;
    /**
     * Copied from the configuration in initialize; it stays null until then, and also when no
     * format was set.
     */
    private String omnitureFormatString;

    public OmnitureTrackerImpl(Context context) {
        this.context = context;
    }

    @Override
    public void initialize(TrackerConfiguration trackerConfiguration) throws WLATrackingException {
        WTL.d(LOG_TAG, "Omniture - enable");

        // The instanceof result is checked before the cast; if that check lets another type
        // through, the cast below throws ClassCastException.
        ATL.assertTrue("Incorrect configuration",
                trackerConfiguration instanceof OmnitureConfiguration);

        OmnitureConfiguration omnitureConfiguration = (OmnitureConfiguration) trackerConfiguration;
        this.omnitureFormatString = omnitureConfiguration.getFormatString();

        admsMeasurement = ADMS_Measurement.sharedInstance(context);
        // The instance is shared, so hits queued before this initialize are cleared before the new
        // settings are applied.
        admsMeasurement.clearTrackingQueue();
        admsMeasurement.setContext(context);

        admsMeasurement.setDebugLogging(omnitureConfiguration.isDebug());
        admsMeasurement.setTrackingServer(omnitureConfiguration.getOmnitureServer());
        admsMeasurement.setReportSuiteIDs(omnitureConfiguration.getOmnitureId());
        admsMeasurement.setCharSet("UTF-8");
        admsMeasurement.setSSL(omnitureConfiguration.isUseSSL());
        admsMeasurement.setOfflineTrackingEnabled(omnitureConfiguration.isOfflineTrackingEnabled());
        admsMeasurement.setLifecycleSessionTimeout(omnitureConfiguration.getSessionTimeoutMinutes());
    }

    @Override
    public boolean isInitialized() {
        // True once initialize has stored the shared instance; nothing here sets it back to null.
        return admsMeasurement != null;
    }

    @Override
    public void trackSite(String siteName, String siteNameInfonline) {
        logOmnitureStatus();

        String siteNameForOmniture = setOmnitureSiteName(siteName);

        // Clearing before the section and state are set keeps variables from an earlier event or
        // app-state hit out of this page view.
        admsMeasurement.clearVars();

        setAppSectionAndState(siteNameForOmniture);

        admsMeasurement.track();
    }

    private void setAppSectionAndState(String siteNameForOmniture) {
        admsMeasurement.setAppSection(siteNameForOmniture);
        admsMeasurement.setAppState(siteNameForOmniture);
    }

    private String setOmnitureSiteName(String siteName) {
        String siteNameForOmniture;
        // For example, with format "app:%s" and siteName "home" the result is "app:home", while a
        // null or empty format returns "home" as is. Locale.US keeps locale-sensitive specifiers
        // stable across device languages.
        if (omnitureFormatString != null && !omnitureFormatString.isEmpty()) {
            siteNameForOmniture = String.format(Locale.US, omnitureFormatString, siteName);
        } else {
            siteNameForOmniture = siteName;
        }
        return siteNameForOmniture;
    }

    private void logOmnitureStatus() {
    }

    @Override
    public void trackEvent(ReportingModel reportingModel) {
        track(reportingModel, TRACK_EVENT);
    }

    @Override
    public void trackAppState(ReportingModel reportingModel) {
        track(reportingModel, TRACK_APP_STATE);
    }

    // ActivityLifecycleTracker methods
    @Override
    public void onActivityStarted(Activity activity) {
        // Start and stop are forwarded to the library, while resume and pause are not.
        admsMeasurement.startActivity(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        admsMeasurement.stopActivity();
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    private void track(ReportingModel reportingModel, int trackType) {
        // Clearing first means only the products, eVars and props of this model go out with the
        // hit.
        admsMeasurement.clearVars();

        String events = getEvents(reportingModel);
        Hashtable<String, Object> additionalParams = getAdditionalParams(reportingModel);

        // Variables are set between clearVars and the final call so that they belong to this hit.
        setAdmsParameters(reportingModel);

        trackProperEvent(trackType, events, additionalParams);
    }

    private void setAdmsParameters(ReportingModel reportingModel) {
        setAdmsMeasurementProducts(reportingModel);
        setAdmsMeasurementEvars(reportingModel);
        setAdmsMeasurementProps(reportingModel);
    }

    private String getEvents(ReportingModel reportingModel) {
        // Every helper casts to OmnitureReportingModel. Any other ReportingModel therefore fails
        // with ClassCastException here, after clearVars but before any variable is set.
        OmnitureReportingModel omnitureReportingModel = (OmnitureReportingModel) reportingModel;
        return omnitureReportingModel.getEvents();
    }

    private Hashtable<String, Object> getAdditionalParams(ReportingModel reportingModel) {
        OmnitureReportingModel omnitureReportingModel = (OmnitureReportingModel) reportingModel;
        // Unless the returned map is a Hashtable at runtime, this cast throws ClassCastException.
        return (Hashtable) omnitureReportingModel.getAdditionalParams();
    }

    private void trackProperEvent(int trackType, String events, Hashtable<String, Object> additionalParams) {
        if (trackType == TRACK_EVENT) {
            admsMeasurement.trackEvents(events, additionalParams);
        } else if (trackType == TRACK_APP_STATE) {
            admsMeasurement.trackAppState(events, additionalParams);
        }
    }

    private void setAdmsMeasurementProps(ReportingModel reportingModel) {
        OmnitureReportingModel omnitureReportingModel = (OmnitureReportingModel) reportingModel;
        // Each key is a prop number, and its map value is the text set for it; an empty map sets
        // no props.
        for (Integer prop : omnitureReportingModel.getPropMap().keySet()) {
            admsMeasurement.setProp(prop, omnitureReportingModel.getPropMap().get(prop));
        }
    }

    private void setAdmsMeasurementEvars(ReportingModel reportingModel) {
        OmnitureReportingModel omnitureReportingModel = (OmnitureReportingModel) reportingModel;
        for (Integer evar : omnitureReportingModel.getEvarMap().keySet()) {
            admsMeasurement.setEvar(evar, omnitureReportingModel.getEvarMap().get(evar));
        }
    }

    private void setAdmsMeasurementProducts(ReportingModel reportingModel) {
        OmnitureReportingModel omnitureReportingModel = (OmnitureReportingModel) reportingModel;
        String products = omnitureReportingModel.getProducts();
        // Products are set only when present, so a model without products leaves that field as
        // clearVars left it.
        if (products != null) {
            admsMeasurement.setProducts(products);
        }
    }

    @Override
    public String getVisitorIdentifier() {
        return admsMeasurement.getVisitorID();
    }
}
