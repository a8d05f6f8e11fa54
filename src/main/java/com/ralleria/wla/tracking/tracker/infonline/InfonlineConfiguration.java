/*
 * Holds the INFOnline session settings: an offer identifier that is required by the Builder, plus
 * an optional hybrid identifier and optional customer data. The Builder sets the optional values
 * on one instance. InfonlineTrackerImpl passes all three to the session setup.
 */
package com.ralleria.wla.tracking.tracker.infonline;

import com.ralleria.wla.tracking.tracker.TrackerConfiguration;
import com.ralleria.wla.tracking.utils.WTL;

public class InfonlineConfiguration implements TrackerConfiguration {

  private String offerIdentifier;
  private String hybridIdentifier;
  private String customerData;

  /**
   * The log call here runs before any Builder setter, so it always shows the hybrid identifier and
   * customer data as null. Call displayConfiguration again to see the final values.
   */
  private InfonlineConfiguration(String offerIdentifier) {
    this.offerIdentifier = offerIdentifier;
    this.hybridIdentifier = null;
    this.customerData = null;

    displayConfiguration();
  }

  public String getOfferIdentifier() {
    return offerIdentifier;
  }

  public String getHybridIdentifier() {
    return hybridIdentifier;
  }

  public String getCustomerData() {
    return customerData;
  }

  @Override
  public void displayConfiguration() {
    WTL.d("InfonlineConfiguration", "offerIdentifier='" + offerIdentifier + '\''
            + ", hybridIdentifier='" + hybridIdentifier + '\''
            + ", customerData='" + customerData + '\''
            + "}");
  }

  /**
   * The setters change the instance made in the constructor, and build returns that same object.
   */
  public static class Builder {

    private InfonlineConfiguration infonlineConfiguration;

    public Builder(String offerIdentifier) {
      infonlineConfiguration = new InfonlineConfiguration(offerIdentifier);
    }

    public Builder setHybridIdentifier(String hybridIdentifier) {
      infonlineConfiguration.hybridIdentifier = hybridIdentifier;
      return this;
    }

    public Builder setCustomerData(String customerData) {
      infonlineConfiguration.customerData = customerData;
      return this;
    }

    public InfonlineConfiguration build() {
      return infonlineConfiguration;
    }
  }
}
