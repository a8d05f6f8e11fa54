/*
 * Types Infonline reporting models as ReportingModel, adding no members.
 */
package com.ralleria.wla.tracking.model.infonline;

import com.ralleria.wla.tracking.model.ReportingModel;

public interface InfonlineReportingModel extends ReportingModel { }
