/*
 * Types Google reporting models as ReportingModel, adding no members.
 */
package com.ralleria.wla.tracking.model.google;

import com.ralleria.wla.tracking.model.ReportingModel;

public interface GoogleReportingModel extends ReportingModel {

}
