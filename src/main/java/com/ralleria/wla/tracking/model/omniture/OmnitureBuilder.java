/*
 * Builds an OmnitureReportingModel through chained setters that write straight into one
 * OmnitureReportingModelImpl created in the constructor; build returns that same instance, so
 * later setter calls still change it.
 */
package com.ralleria.wla.tracking.model.omniture;

import java.util.Map;

public class OmnitureBuilder {

    private final OmnitureReportingModel reportingModel;

    public OmnitureBuilder() {
        reportingModel = new OmnitureReportingModelImpl();
    }

    public OmnitureBuilder setAppState(String appState) {
        reportingModel.setAppState(appState);
        return this;
    }

    public OmnitureBuilder setEvents(String events) {
        reportingModel.setEvents(events);
        return this;
    }

    public OmnitureBuilder setProducts(String products) {
        reportingModel.setProducts(products);
        return this;
    }

    /**
     * The map is stored by reference, not copied, so later changes the caller makes to it show up
     * in the model.
     */
    public OmnitureBuilder setPropMap(Map<Integer, String> propMap) {
        reportingModel.setPropMap(propMap);
        return this;
    }

    public OmnitureBuilder setEvarMap(Map<Integer, String> evarMap) {
        reportingModel.setEvarMap(evarMap);
        return this;
    }

    public OmnitureBuilder setAdditionalParams(Map<String, Object> additionalParams) {
        reportingModel.setAdditionalParams(additionalParams);
        return this;
    }

    public OmnitureReportingModel build() {
        return reportingModel;
    }
}
