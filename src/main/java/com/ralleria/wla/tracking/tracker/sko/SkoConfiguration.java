/*
 * Holds the settings for the SKO tracker: the application context, customer C2 and publisher
 * secret are fixed when it is built, and the site label, auto-update flag and debug flag can only
 * be changed through the nested Builder. The constructor is private, so instances come only from
 * the Builder. The Builder's setters write straight into one instance, and build returns that same
 * object. SkoTrackerImpl.initialize reads these getters to configure comScore.
 */
package com.ralleria.wla.tracking.tracker.sko;

import android.content.Context;

import com.ralleria.wla.tracking.tracker.TrackerConfiguration;
import com.ralleria.wla.tracking.utils.WTL;

public class SkoConfiguration implements TrackerConfiguration{

    private Context applicationContext;
    private String customerC2;
    private String publisherSecret;
    private String nsSiteLabel;
    private boolean isAutoUpdateEnabled;
    private boolean isDebug;

    /**
     * Defaults are an empty site label, auto-update off and debug on, so displayConfiguration logs
     * unless setIsDebug(false) is called.
     */
    private SkoConfiguration(Context applicationContext, String customerC2, String publisherSecret) {
        this.applicationContext = applicationContext;
        this.customerC2 = customerC2;
        this.publisherSecret = publisherSecret;
        this.nsSiteLabel = "";
        this.isAutoUpdateEnabled = false;
        this.isDebug = true;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    public String getCustomerC2() {
        return customerC2;
    }

    public String getPublisherSecret() {
        return publisherSecret;
    }

    public String getNsSiteLabel() {
        return nsSiteLabel;
    }

    public boolean isAutoUpdateEnabled() {
        return isAutoUpdateEnabled;
    }

    public boolean isDebug() {
        return isDebug;
    }

    @Override
    public void displayConfiguration() {
        if (isDebug){
            // The publisher secret itself is never written to the log
            WTL.d("SKO Configuration", "customerC2= "+ customerC2 +" publisherSecret= <hidden>");
        }
    }

    /**
     * The instance is created up front, so calling build twice returns the same object, and
     * setters called after build still change it.
     */
    public static class Builder {
        private final SkoConfiguration skoConfiguration;

        public Builder(Context applicationContext, String customerC2, String publisherSecret) {
            skoConfiguration = new SkoConfiguration(applicationContext, customerC2, publisherSecret);
        }

        public Builder setNsSiteLabel(String nsSiteLabel) {
            skoConfiguration.nsSiteLabel = nsSiteLabel;
            return this;
        }

        public Builder setIsAutoUpdateEnabled(boolean isAutoUpdateEnabled) {
            skoConfiguration.isAutoUpdateEnabled = isAutoUpdateEnabled;
            return this;
        }

        public Builder setIsDebug(boolean isDebug) {
            skoConfiguration.isDebug = isDebug;
            return this;
        }

        public SkoConfiguration build() {
            return skoConfiguration;
        }
    }
}
