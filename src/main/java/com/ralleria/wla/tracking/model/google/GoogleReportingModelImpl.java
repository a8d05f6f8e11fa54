/*
 * Concrete Google reporting model whose state and behaviour all come from ReportingModelImpl.
 */
package com.ralleria.wla.tracking.model.google;

import com.ralleria.wla.tracking.model.ReportingModelImpl;

public class GoogleReportingModelImpl extends ReportingModelImpl implements GoogleReportingModel {
    public GoogleReportingModelImpl() {

    }
}
