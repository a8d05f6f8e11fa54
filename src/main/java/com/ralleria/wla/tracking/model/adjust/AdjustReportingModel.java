/*
 * ReportingModel that also carries an event token string.
 */
package com.ralleria.wla.tracking.model.adjust;

import com.ralleria.wla.tracking.model.ReportingModel;

public interface AdjustReportingModel extends ReportingModel {
  String getEventToken();
  void setEventToken(String eventToken);
}
