/*
 * Carries the settings that OmnitureTrackerImpl applies to the measurement library: report suite
 * id, tracking server, an optional site-name format pattern, SSL, offline tracking, debug logging
 * and lifecycle session timeout. The constructor fills defaults, and the Builder overwrites them
 * field by field on one shared instance, so its fluent setters can be chained in any order before
 * build.
 */
package com.ralleria.wla.tracking.tracker.omniture;

import com.ralleria.wla.tracking.tracker.TrackerConfiguration;
import com.ralleria.wla.tracking.utils.WTL;

public class OmnitureConfiguration implements TrackerConfiguration {
    private String omnitureId;
    private String omnitureServer;
    private String formatString;
    private boolean useSSL;
    private boolean offlineTrackingEnabled;
    private boolean isDebug;
    private int sessionTimeoutMinutes;

    /**
     * Defaults are no format string, SSL off, offline tracking on, debug on and a one-minute
     * session timeout, so a Builder with no setters called yields exactly these.
     */
    public OmnitureConfiguration(String omnitureId, String omnitureServer) {
        this.omnitureId = omnitureId;
        this.omnitureServer = omnitureServer;
        this.formatString = null;
        this.useSSL = false;
        this.offlineTrackingEnabled = true;
        this.isDebug = true;
        this.sessionTimeoutMinutes = 1;
    }

    public String getOmnitureId() {
        return omnitureId;
    }

    public String getOmnitureServer() {
        return omnitureServer;
    }

    public String getFormatString() {
        return formatString;
    }

    public boolean isUseSSL() {
        return useSSL;
    }

    public boolean isOfflineTrackingEnabled() {
        return offlineTrackingEnabled;
    }

    public boolean isDebug() {
        return isDebug;
    }

    public int getSessionTimeoutMinutes() {
        return sessionTimeoutMinutes;
    }

    @Override
    public void displayConfiguration() {
        // Output depends on isDebug, so after setIsDebug(false) nothing is logged.
        if (isDebug) {
            WTL.d("OmnitureConfiguration", "omnitureId=\'" + omnitureId + "\', omnitureServer=\'"
                    + omnitureServer + "\', formatString=\'"
                    + formatString + "\', useSSL=" + useSSL + ", offlineTrackingEnabled=" + offlineTrackingEnabled + ", isDebug=" + isDebug + ", sessionTimeoutMinutes=" + sessionTimeoutMinutes + "}");
        }
    }

    public static class Builder {
        /**
         * The Builder mutates this instance directly, and build returns it without copying, so a
         * setter called after build still changes the object already handed out.
         */
        private OmnitureConfiguration omnitureConfiguration;

        public Builder(String omnitureId, String omnitureServer) {
            omnitureConfiguration = new OmnitureConfiguration(omnitureId, omnitureServer);
        }

        /**
         * The value becomes a String.format pattern applied to each site name in
         * OmnitureTrackerImpl, with the name as its only argument. A null or empty value means
         * names are used as given.
         */
        public Builder setFormatString(String formatString) {
            omnitureConfiguration.formatString = formatString;
            return this;
        }

        public Builder setUseSSL(boolean useSSL) {
            omnitureConfiguration.useSSL = useSSL;
            return this;
        }

        public Builder setOfflineTrackingEnabled(boolean offlineTrackingEnabled) {
            omnitureConfiguration.offlineTrackingEnabled = offlineTrackingEnabled;
            return this;
        }

        public Builder setIsDebug(boolean isDebug) {
            omnitureConfiguration.isDebug = isDebug;
            return this;
        }

        /**
         * The value reaches setLifecycleSessionTimeout as is; nothing here rejects zero or
         * negative minutes.
         */
        public Builder setSessionTimeout(int sessionTimeoutMinutes) {
            omnitureConfiguration.sessionTimeoutMinutes = sessionTimeoutMinutes;
            return this;
        }

        public OmnitureConfiguration build() {
            return omnitureConfiguration;
        }
    }
}
