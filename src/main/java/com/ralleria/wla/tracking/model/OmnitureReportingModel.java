/*
 * Mutable holder for one reporting call: app state, events and products strings, numbered prop and
 * eVar values, and free-form extra parameters. Every field starts as null, and no setter copies or
 * checks its argument. Equality and hashing cover all six fields with null-safe comparisons, so
 * two models built with the same values are interchangeable as map keys or set members.
 */
package com.ralleria.wla.tracking.model;

import java.util.HashMap;
import java.util.Map;

public class OmnitureReportingModel {
	private String appState = null;
	private String events = null;
	private String products = null;
	/**
	 * Keyed by the prop number, so the prop with number 5 is stored under key 5.
	 */
	private HashMap<Integer, String> propMap;
	private HashMap<Integer, String> evarMap;

	/**
	 * Declared as a Map rather than a HashMap, so any map implementation can be supplied.
	 */
	private Map<String, Object> additionalParams;

	public String getAppState() {
		return appState;
	}

	public void setAppState(String appState) {
		this.appState = appState;
	}

	public String getEvents() {
		return events;
	}

	public void setEvents(String events) {
		this.events = events;
	}

	public String getProducts() {
		return products;
	}

	public void setProducts(String products) {
		this.products = products;
	}

	public HashMap<Integer, String> getPropMap() {
		return propMap;
	}

	public void setPropMap(HashMap<Integer, String> propMap) {
		this.propMap = propMap;
	}

	public HashMap<Integer, String> getEvarMap() {
		return evarMap;
	}

	public void setEvarMap(HashMap<Integer, String> evarMap) {
		this.evarMap = evarMap;
	}

	public Map<String, Object> getAdditionalParams() {
		return additionalParams;
	}

	public void setAdditionalParams(Map<String, Object> additionalParams) {
		this.additionalParams = additionalParams;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		// Comparing exact classes, not instanceof, makes a subclass instance never equal a plain
		// model.
		if (o == null || getClass() != o.getClass())
			return false;

		OmnitureReportingModel model = (OmnitureReportingModel) o;

		// Two null fields count as equal; a null field and a non-null one do not.
		if (appState != null ? !appState.equals(model.appState)
				: model.appState != null)
			return false;
		if (events != null ? !events.equals(model.events)
				: model.events != null)
			return false;
		if (products != null ? !products.equals(model.products)
				: model.products != null)
			return false;
		if (propMap != null ? !propMap.equals(model.propMap)
				: model.propMap != null)
			return false;
		if (evarMap != null ? !evarMap.equals(model.evarMap)
				: model.evarMap != null)
			return false;
		return additionalParams != null ? additionalParams.equals(model.additionalParams)
				: model.additionalParams == null;

	}

	@Override
	public int hashCode() {
		// Multiplies by 31 before adding each field, so swapping the values of two fields usually
		// changes the hash. A null field adds 0; an all-null model hashes to 0.
		int result = appState != null ? appState.hashCode() : 0;
		result = 31 * result + (events != null ? events.hashCode() : 0);
		result = 31 * result + (products != null ? products.hashCode() : 0);
		result = 31 * result + (propMap != null ? propMap.hashCode() : 0);
		result = 31 * result + (evarMap != null ? evarMap.hashCode() : 0);
		result = 31 * result + (additionalParams != null ? additionalParams.hashCode() : 0);
		return result;
	}

	public OmnitureReportingModel() {
	}

}
