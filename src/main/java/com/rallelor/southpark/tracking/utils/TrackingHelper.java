/*
 * Builds tracker configurations for several analytics services from app resources, and prefixes
 * tracking paths with the stored country code. Each prepare method reads identifiers from string
 * or bool resources and passes them to the matching builder. The methods share only the
 * session-timeout constant and can be called in any order. The Infonline method returns null for
 * countries it does not support, so callers must allow for a missing configuration.
 */
package com.rallelor.southpark.tracking.utils;

import android.content.res.Resources;

import com.rallelor.southpark.R;
import com.rallelor.southpark.SouthparkApplication;
import com.rallelor.southpark.settings.SouthparkPrefs_;
import com.ralleria.wla.tracking.tracker.TrackerConfiguration;
import com.ralleria.wla.tracking.tracker.adjust.AdjustConfiguration;
import com.ralleria.wla.tracking.tracker.google.GoogleConfiguration;
import com.ralleria.wla.tracking.tracker.infonline.InfonlineConfiguration;
import com.ralleria.wla.tracking.tracker.omniture.OmnitureConfiguration;
import com.ralleria.wla.tracking.tracker.sko.SkoConfiguration;

public final class TrackingHelper {

	/**
	 * Passed to the Omniture builder as its session timeout.
	 */
	private static final int SESSION_TIMEOUT_SEC = 5;

	/**
	 * Private so the class is used only through its static methods.
	 */
	private TrackingHelper() {
	}

	/**
	 * Reads the preference on every call, so a changed country code takes effect at once; e.g.
	 * code "de" and subPath "home" give "de > home".
	 */
	public static String attachCountryPrefix(SouthparkPrefs_ prefs_, String subPath) {
		return prefs_.countryCode().get() + " > " + subPath;
	}

	public static TrackerConfiguration prepareOmnitureConfiguration(SouthparkApplication application) {
		Resources r = application.getResources();
		// Omniture needs the report-suite id and the tracking server. SSL is on and debug is off,
		// while offline tracking comes from a bool resource, so it can differ per build resource
		// set.
		return new OmnitureConfiguration.Builder(
				r.getString(R.string.omniture_tracking_rsid),
				r.getString(R.string.omniture_tracking_server))
				.setFormatString("")
				.setUseSSL(true)
				.setOfflineTrackingEnabled(r.getBoolean(R.bool.omniture_offline_tracking_enabled))
				.setIsDebug(false)
				.setSessionTimeout(SESSION_TIMEOUT_SEC)
				.build();
	}

	public static TrackerConfiguration prepareGoogleConfiguration() {
		// Tracker settings come from an XML resource. Activity starts are not counted as page
		// views, and dry run is off, so hits are sent.
		return new GoogleConfiguration.Builder(R.xml.ga_tracker_config)
				.setEnableActivityStartsAsPageViews(false)
				.setIsDryRun(false)
				.setFormatString("")
				.build();
	}

	public static TrackerConfiguration prepareInfonlineConfiguration(SouthparkApplication application, String country) {
		// This is a plain substring test against the single supported-countries string. When it
		// fails, null is returned and no Infonline configuration is built.
		if (application.getString(R.string.infonline_supported_countries).contains(country)) {
			Resources r = application.getResources();
			return new InfonlineConfiguration.Builder(r.getString(R.string.infonline_app_identifier))
					.build();
		}
		return null;
	}

	public static TrackerConfiguration prepareAdjustConfiguration(SouthparkApplication application) {
		// The live-version flag is fixed to false here rather than read from a resource.
		return new AdjustConfiguration.Builder(application.getResources()
				.getString(R.string.adjustio_app_token))
				.setIsLiveVersion(false)
				.build();
	}

	public static TrackerConfiguration prepareSkoConfiguration(SouthparkApplication application) {
		Resources r = application.getResources();
		// Sko takes the application context plus customer and secret strings, and the site label
		// is set separately from a resource.
		return new SkoConfiguration.Builder(
				application.getApplicationContext(),
				r.getString(R.string.sko_customer_c2),
				r.getString(R.string.sko_publisher_secret))
				.setNsSiteLabel(r.getString(R.string.sko_ns_site_name_application))
				.build();
	}

}
