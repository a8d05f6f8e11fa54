/*
 * Extends ReportingModel with an app state, events and products as strings, two maps keyed by
 * Integer and a String-keyed map of extra parameters, each with a getter and setter.
 */
package com.ralleria.wla.tracking.model.omniture;

import com.ralleria.wla.tracking.model.ReportingModel;

import java.util.Map;

public interface OmnitureReportingModel extends ReportingModel {

    String getAppState();

    void setAppState(String appState);

    String getEvents();

    void setEvents(String events);

    String getProducts();

    void setProducts(String products);

    Map<Integer, String> getPropMap();

    void setPropMap(Map<Integer, String> propMap);

    Map<Integer, String> getEvarMap();

    void setEvarMap(Map<Integer, String> evarMap);

    Map<String, Object> getAdditionalParams();

    void setAdditionalParams(Map<String, Object> additionalParams);

}
