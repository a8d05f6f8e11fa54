/*
 * Holds the Gallup tracker's settings: site and app name are fixed at construction, while timeout
 * in seconds and the debug, offline and tracking flags are set through the nested Builder. The
 * Builder creates one instance up front, and its setters write straight into that instance's
 * fields, which is why those fields are not final. GallupTrackerImpl reads these values when it
 * starts a video session.
 */
package com.ralleria.wla.tracking.tracker.gallup;

import com.ralleria.wla.tracking.tracker.TrackerConfiguration;
import com.ralleria.wla.tracking.utils.WTL;

public final class GallupConfiguration implements TrackerConfiguration
{
    /**
     * Ten seconds, which passes the five-second minimum that GallupTrackerImpl checks.
     */
    private static final int DEFAULT_TIMEOUT_IN_SECONDS = 10;

    // constructor params
    private final String site;
    private final String appName;

    // builder params
    private int timeout; // in seconds
    private boolean debug;
    private boolean offlineMode;
    private boolean trackingOn;

    private GallupConfiguration(String site, String appName)
    {
        this.site = site;
        this.appName = appName;

        this.timeout = DEFAULT_TIMEOUT_IN_SECONDS;
        this.debug = false;
        this.offlineMode = false;
        this.trackingOn = true;

        // Runs inside the constructor, before any Builder setter, so the log shows the default
        // timeout and flags rather than the values finally set.
        displayConfiguration();
    }

    public String getSite()
    {
        return site;
    }

    public String getAppName()
    {
        return appName;
    }

    public int getTimeout()
    {
        return timeout;
    }

    public boolean isDebug()
    {
        return debug;
    }

    public boolean isOfflineMode()
    {
        return offlineMode;
    }

    public boolean isTrackingOn()
    {
        return trackingOn;
    }

    @Override
    public void displayConfiguration()
    {
        WTL.d(toString());
    }

    @Override
    public String toString()
    {
        return "GallupConfiguration{" +
            "site='" + site + '\'' +
            ", appName='" + appName + '\'' +
            ", timeout=" + timeout +
            ", debug=" + debug +
            ", offlineMode=" + offlineMode +
            ", trackingOn=" + trackingOn +
            '}';
    }

    /**
     * Each build call returns the same object, so setters called after build still change a
     * configuration already handed out.
     */
    public static class Builder
    {
        private final GallupConfiguration gallupConfiguration;

        public Builder(String site, String appName)
        {
            gallupConfiguration = new GallupConfiguration(site, appName);
        }

        /**
         * No range check here; a value below 5 is rejected only when GallupTrackerImpl starts a
         * session.
         */
        public Builder setTimeout(int timeout)
        {
            gallupConfiguration.timeout = timeout;
            return this;
        }

        public Builder setDebug(boolean debug)
        {
            gallupConfiguration.debug = debug;
            return this;
        }

        public Builder setOfflineMode(boolean offlineMode)
        {
            gallupConfiguration.offlineMode = offlineMode;
            return this;
        }

        public Builder setTrackingOn(boolean on)
        {
            gallupConfiguration.trackingOn = on;
            return this;
        }

        public GallupConfiguration build()
        {
            return gallupConfiguration;
        }
    }

}
