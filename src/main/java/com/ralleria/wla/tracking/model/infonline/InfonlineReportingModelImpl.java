/*
 * Concrete Infonline reporting model whose state and behaviour all come from ReportingModelImpl.
 */
package com.ralleria.wla.tracking.model.infonline;

import com.ralleria.wla.tracking.model.ReportingModelImpl;

public class InfonlineReportingModelImpl extends ReportingModelImpl implements InfonlineReportingModel {
    public InfonlineReportingModelImpl() {
    }
}
