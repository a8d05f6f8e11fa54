/*
 * Adds content and style strings to ReportingModel, each settable as text or from a
 * NuggAdPrediction value.
 */
package com.ralleria.wla.tracking.model.nuggad;

import ad.nugg.android.NuggAdPrediction;

import com.ralleria.wla.tracking.model.ReportingModel;

public interface NuggAdReportingModel extends ReportingModel {
    String getContent();

    String getStyle();

    void setContent(String content);

    void setStyle(String style);

    void setContent(NuggAdPrediction.Content content);

    void setStyle(NuggAdPrediction.Style style);

}
