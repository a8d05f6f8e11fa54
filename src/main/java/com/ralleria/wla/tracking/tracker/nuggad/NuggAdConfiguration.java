package com.ralleria.wla.tracking.tracker.nuggad;

import com.ralleria.wla.tracking.tracker.TrackerConfiguration;
import com.ralleria.wla.tracking.utils.WTL;

/**
 * Holds the nugg.ad network id, domain and app id. The values are set only through the private
 * constructor, which Builder calls.
 */
public class NuggAdConfiguration implements TrackerConfiguration {
    private String nuggNetowrkId;
    private String nuggDomain;
    private String nuggAppId;

    private NuggAdConfiguration(String nuggNetowrkId, String nuggDomain, String nuggAppId) {
        this.nuggNetowrkId = nuggNetowrkId;
        this.nuggDomain = nuggDomain;
        this.nuggAppId = nuggAppId;
    }

    public String getNuggNetowrkId() {
        return nuggNetowrkId;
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
                "nuggNetowrkId='" + nuggNetowrkId + "\'" +
                ", nuggDomain='" + nuggDomain + "\'" +
                ", nuggAppId='" + nuggAppId + "\'" +
                "}");
    }

    /**
     * The instance is created in the Builder constructor. build() returns that same object every
     * time, so repeated builds share one configuration.
     */
    public static class Builder {
        private NuggAdConfiguration nuggAdConfiguration;

        public Builder(String nuggNetowrkId, String nuggDomain, String nuggAppId) {
            nuggAdConfiguration = new NuggAdConfiguration(nuggNetowrkId, nuggDomain, nuggAppId);
        }

        public NuggAdConfiguration build() {
            return nuggAdConfiguration;
        }
    }
}
