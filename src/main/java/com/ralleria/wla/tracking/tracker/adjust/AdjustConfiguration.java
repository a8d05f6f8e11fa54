/*
 * Holds the Adjust app token and a live flag, built through the nested Builder, which creates the
 * instance up front and changes it in place; AdjustTrackerImpl reads both values in initialize.
 */
package com.ralleria.wla.tracking.tracker.adjust;

import com.ralleria.wla.tracking.tracker.TrackerConfiguration;
import com.ralleria.wla.tracking.utils.WTL;

public class AdjustConfiguration implements TrackerConfiguration {

    private String appToken;
    private boolean isLiveVersion;

    private AdjustConfiguration(String appToken) {
        this.appToken = appToken;
        // Defaults to false, which AdjustTrackerImpl maps to the sandbox environment.
        isLiveVersion = false;
    }

    public String getAppToken() {
        return appToken;
    }

    public boolean isLiveVersion() {
        return isLiveVersion;
    }

    @Override
    public void displayConfiguration() {
        WTL.d("Adjust Configuration", "appToken= " + appToken + "' isLiveVersion= " + isLiveVersion);
    }

    public static class Builder {
        private AdjustConfiguration adjustConfiguration;

        public Builder(String appToken) {
            adjustConfiguration = new AdjustConfiguration(appToken);
        }

        public Builder setAppToken(String appToken) {
            adjustConfiguration.appToken = appToken;
            return this;
        }

        public Builder setIsLiveVersion(boolean isLiveVersion) {
            adjustConfiguration.isLiveVersion = isLiveVersion;
            return this;
        }

        /**
         * Returns the same instance the builder edits, so setters called after build still change
         * it.
         */
        public AdjustConfiguration build() {
            return adjustConfiguration;
        }
    }

}
