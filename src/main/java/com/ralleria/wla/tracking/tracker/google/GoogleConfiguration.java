/*
 * Holds the settings for the Google Analytics tracker: the screen-name format string, the
 * automatic activity page-view switch, the dry-run switch and the tracker config resource id.
 * Instances are created only through the nested Builder, which writes straight into one object.
 * displayConfiguration logs the current values.
 */
package com.ralleria.wla.tracking.tracker.google;

import com.ralleria.wla.tracking.tracker.TrackerConfiguration;
import com.ralleria.wla.tracking.utils.WTL;

public class GoogleConfiguration implements TrackerConfiguration {

  private String formatString;
  private boolean enableActivityStartsAsPageViews;
  private int configResId;
  private boolean isDryRun;

  /**
   * Defaults are no auto page views, no dry run and an empty format string, which
   * GoogleTrackerImpl reads as "use the site name unchanged".
   */
  private GoogleConfiguration(int configResId) {
    this.configResId = configResId;
    this.enableActivityStartsAsPageViews = false;
    this.isDryRun = false;
    this.formatString = "";
  }

  public String getFormatString() {
    return formatString;
  }

  public boolean isEnableActivityStartsAsPageViews() {
    return enableActivityStartsAsPageViews;
  }

  public boolean isDryRun() {
    return isDryRun;
  }

  public int getConfigResId() {
    return configResId;
  }

  /**
   * Each setter writes into the single instance made in the constructor, and build returns that
   * same object, so setter calls made after build still change it.
   */
  public static class Builder {

    private GoogleConfiguration googleConfiguration;

    public Builder(int configResId) {
      googleConfiguration = new GoogleConfiguration(configResId);
    }

    public Builder setFormatString(String formatString) {
      googleConfiguration.formatString = formatString;
      return this;
    }

    public Builder setEnableActivityStartsAsPageViews(boolean enableActivityStartsAsPageViews) {
      googleConfiguration.enableActivityStartsAsPageViews = enableActivityStartsAsPageViews;
      return this;
    }

    public Builder setIsDryRun(boolean isDryRun) {
      googleConfiguration.isDryRun = isDryRun;
      return this;
    }

    /**
     * Replaces the resource id given to the Builder constructor.
     */
    public Builder setConfigResId(int configResId) {
      googleConfiguration.configResId = configResId;
      return this;
    }

    public GoogleConfiguration build() {
      return googleConfiguration;
    }
  }

  @Override
  public void displayConfiguration() {
    // Logs through WTL under a fixed tag. The format string is wrapped in quotes, so an empty one
    // shows as ''.
    WTL.d("GoogleConfiguration", "configResId=" + configResId
            + ", enableActivityStartsAsPageViews=" + enableActivityStartsAsPageViews
            + ", isDryRun=" + isDryRun
            + ", formatString='" + formatString + '\'' + "}");
  }
}
