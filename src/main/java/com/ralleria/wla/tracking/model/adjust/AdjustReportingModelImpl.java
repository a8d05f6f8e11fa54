/*
 * ReportingModelImpl with an added event token, which starts as an empty string; equals, hashCode
 * and toString come from the parent.
 */
package com.ralleria.wla.tracking.model.adjust;

import com.ralleria.wla.tracking.model.ReportingModelImpl;

public class AdjustReportingModelImpl extends ReportingModelImpl implements AdjustReportingModel {
  private String eventToken = "";

  @Override
  public String getEventToken() {
    return eventToken;
  }

  @Override
  public void setEventToken(String eventToken) {
    this.eventToken = eventToken;
  }
}
