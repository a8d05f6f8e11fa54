/*
 * Holds three nugg.ad identifiers (network, domain, app) for a tracker configuration. The private
 * constructor means instances come only from Builder, which creates the object at once and returns
 * that same instance from build. No code here changes the values after construction, and
 * displayConfiguration passes a one-line rendering of them to WTL.d.
 */
package com.ralleria.wla.tracking.tracker.nuggad;

import com.ralleria.wla.tracking.tracker.TrackerConfiguration;
import com.ralleria.wla.tracking.utils.WTL;

public class NuggAdConfiguration implements TrackerConfiguration {
    private String nuggNetworkId;
    private String nuggDomain;
    private String nuggAppId;

    private NuggAdConfiguration(String nuggNetworkId, String nuggDomain, String nuggAppId) {
        this.nuggNetworkId = nuggNetworkId;
        this.nuggDomain = nuggDomain;
        this.nuggAppId = nuggAppId;
    }

    public String getNuggNetworkId() {
        return nuggNetworkId;
    }

    public String getNuggDomain() {
        return nuggDomain;
    }
    public String getNuggAppId() {
        return nuggAppId;
    }

    @Override
    public void displayConfiguration() {
        WTL.d("NuggAdConfiguration", "NuggAdConfiguration{" +
                "nuggNetworkId='" + nuggNetworkId + "\'" +
                ", nuggDomain='" + nuggDomain + "\'" +
                ", nuggAppId='" + nuggAppId + "\'" +
                "}");
    }

    public static class Builder {
        private NuggAdConfiguration nuggAdConfiguration;

        public Builder(String nuggNetworkId, String nuggDomain, String nuggAppId) {
            // The object is complete as soon as the Builder exists, and nothing is validated, so
            // null identifiers are stored unchanged.
            nuggAdConfiguration = new NuggAdConfiguration(nuggNetworkId, nuggDomain, nuggAppId);
        }

        public NuggAdConfiguration build() {
            // Returns the same instance on every call rather than a new one.
            return nuggAdConfiguration;
        }
    }
}
