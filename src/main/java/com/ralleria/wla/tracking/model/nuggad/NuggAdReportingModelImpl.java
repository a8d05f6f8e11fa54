/*
 * Stores content and style as strings on top of ReportingModelImpl, turning NuggAdPrediction
 * values into their upper-cased names, and extends the base equality and hash code with both
 * fields.
 */
package com.ralleria.wla.tracking.model.nuggad;

import ad.nugg.android.NuggAdPrediction;

import com.ralleria.wla.tracking.model.ReportingModelImpl;

public class NuggAdReportingModelImpl extends ReportingModelImpl implements NuggAdReportingModel {

    /**
     * Null until set; the String setters keep the text as given while the typed setters upper-case
     * it, so equality depends on which path filled the field.
     */
    private String content;
    private String style;

    public NuggAdReportingModelImpl() { }

    @Override
    public String getContent() { return content; }

    @Override
    public String getStyle() { return style; }

    @Override
    public void setContent(final String content) { this.content = content; }

    @Override
    public void setStyle(final String style) { this.style = style; }

    /**
     * Calls name() on the argument, so a null value throws NullPointerException instead of
     * clearing the field.
     */
    @Override
    public void setContent(final NuggAdPrediction.Content content) { this.content = content.name().toUpperCase(); }

    @Override
    public void setStyle(final NuggAdPrediction.Style style) { this.style = style.name().toUpperCase(); }

    @Override
    public String toString() {
        return "NuggAdReportingModelImpl{" +
                "content=" + content +
                ", style=" + style +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass rather than instanceof, so a subclass instance never equals this one;
        // super.equals must also agree on the base fields.
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        NuggAdReportingModelImpl that = (NuggAdReportingModelImpl) o;

        if (content != null ? !content.equals(that.content) : that.content != null) return false;
        return style != null ? style.equals(that.style) : that.style == null;

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (content != null ? content.hashCode() : 0);
        result = 31 * result + (style != null ? style.hashCode() : 0);
        return result;
    }
}
