/*
 * Builds an InfonlineReportingModel by passing each chained setter to one
 * InfonlineReportingModelImpl created up front, and build hands out that instance.
 */
package com.ralleria.wla.tracking.model.infonline;

public class InfonlineBuilder {

    private final InfonlineReportingModel reportingModel;

    public InfonlineBuilder() {
        reportingModel = new InfonlineReportingModelImpl();
    }

    public InfonlineBuilder setEventType(Object eventType) {
        reportingModel.setEventType(eventType);
        return this;
    }

    public InfonlineBuilder setEventName(String eventName) {
        reportingModel.setEventName(eventName);
        return this;
    }

    public InfonlineBuilder setEventMessage(String eventMessage) {
        reportingModel.setEventMessage(eventMessage);
        return this;
    }

    /**
     * Gives back the same object on every call, so a later setter still alters a model already
     * returned.
     */
    public InfonlineReportingModel build() {
        return reportingModel;
    }
}
