/*
 * Builds a NuggAdReportingModel whose content and style are set once in a constructor and never
 * changed by the builder afterwards.
 */
package com.ralleria.wla.tracking.model.nuggad;

import ad.nugg.android.NuggAdPrediction;

public class NuggAdBuilder {
    private final NuggAdReportingModel reportingModel;

    /**
     * The typed values are stored as upper-cased names; a bare null for both arguments won't
     * compile, as both constructors match.
     */
    public NuggAdBuilder(NuggAdPrediction.Content content, NuggAdPrediction.Style style) {
        reportingModel = new NuggAdReportingModelImpl();
        reportingModel.setContent(content);
        reportingModel.setStyle(style);
    }

    public NuggAdBuilder(String content, String style) {
        reportingModel = new NuggAdReportingModelImpl();
        reportingModel.setContent(content);
        reportingModel.setStyle(style);
    }

    public NuggAdReportingModel build() {
        return reportingModel;
    }
}
