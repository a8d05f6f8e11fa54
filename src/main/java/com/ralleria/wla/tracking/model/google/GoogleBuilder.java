/*
 * Builds a GoogleReportingModel by passing each chained setter straight to one
 * GoogleReportingModelImpl made in the constructor, and build hands out that same instance.
 */
package com.ralleria.wla.tracking.model.google;

public class GoogleBuilder {
    private final GoogleReportingModel reportingModel;

    public GoogleBuilder() {
        reportingModel = new GoogleReportingModelImpl();
    }

    public GoogleBuilder setEventType(Object eventType) {
        reportingModel.setEventType(eventType);
        return this;
    }

    public GoogleBuilder setEventName(String eventName) {
        reportingModel.setEventName(eventName);
        return this;
    }

    public GoogleBuilder setEventMessage(String eventMessage) {
        reportingModel.setEventMessage(eventMessage);
        return this;
    }

    /**
     * Returns the live instance, not a copy, so setters called after build still change it.
     */
    public GoogleReportingModel build() {
        return reportingModel;
    }
}
