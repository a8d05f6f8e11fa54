/*
 * Stores the fields of an OmnitureReportingModel on top of ReportingModelImpl, with each field
 * starting non-null as an empty string or empty map. Setters replace the stored reference with no
 * copying and no null check. equals and hashCode cover the six fields plus the base class through
 * super, while toString lists only the six fields.
 */
package com.ralleria.wla.tracking.model.omniture;

import com.ralleria.wla.tracking.model.ReportingModelImpl;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public class OmnitureReportingModelImpl extends ReportingModelImpl implements OmnitureReportingModel {

    private String appState = "";
    private String events = "";
    private String products = "";
    /**
     * Getters return these defaults until a setter runs, so callers can read or add entries
     * without a null check; passing null to a setter makes its getter return null.
     */
    private Map<Integer, String> propMap = new HashMap<>();
    private Map<Integer, String> evarMap = new HashMap<>();
    /**
     * Unlike the HashMaps above, this Hashtable throws NullPointerException on a null key or
     * value, but only while this default is kept, since setAdditionalParams can swap in any Map.
     */
    private Map<String, Object> additionalParams = new Hashtable<>();

    public OmnitureReportingModelImpl() {
    }

    @Override
    public String getAppState() {
        return appState;
    }

    @Override
    public void setAppState(String appState) {
        this.appState = appState;
    }

    @Override
    public String getEvents() {
        return events;
    }

    @Override
    public void setEvents(String events) {
        this.events = events;
    }

    @Override
    public String getProducts() {
        return products;
    }

    @Override
    public void setProducts(String products) {
        this.products = products;
    }

    @Override
    public Map<Integer, String> getPropMap() {
        // Returns the live map, so a caller's put or remove changes this model and its equals and
        // hashCode results.
        return propMap;
    }

    @Override
    public void setPropMap(Map<Integer, String> propMap) {
        this.propMap = propMap;
    }

    @Override
    public Map<Integer, String> getEvarMap() {
        return evarMap;
    }

    @Override
    public void setEvarMap(Map<Integer, String> evarMap) {
        this.evarMap = evarMap;
    }

    @Override
    public Map<String, Object> getAdditionalParams() {
        return additionalParams;
    }

    @Override
    public void setAdditionalParams(Map<String, Object> additionalParams) {
        this.additionalParams = additionalParams;
    }

    @Override
    public String toString() {
        return "OmnitureReportingModelImpl{" +
                "appState='" + appState + '\'' +
                ", events='" + events + '\'' +
                ", products='" + products + '\'' +
                ", propMap=" + propMap +
                ", evarMap=" + evarMap +
                ", additionalParams=" + additionalParams +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        OmnitureReportingModelImpl that = (OmnitureReportingModelImpl) o;

        if (appState != null ? !appState.equals(that.appState) : that.appState != null) return false;
        if (events != null ? !events.equals(that.events) : that.events != null) return false;
        if (products != null ? !products.equals(that.products) : that.products != null) return false;
        if (propMap != null ? !propMap.equals(that.propMap) : that.propMap != null) return false;
        if (evarMap != null ? !evarMap.equals(that.evarMap) : that.evarMap != null) return false;
        // The double negation reduces to a null-safe equals; Map equality compares entries, so a
        // HashMap and a Hashtable holding the same mappings match.
        return !(additionalParams != null ? !additionalParams.equals(that.additionalParams) : that.additionalParams != null);

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // With the defaults every term adds 0, since an empty String and an empty map both hash to
        // 0, leaving super.hashCode() times 31^6 in int arithmetic.
        result = 31 * result + (appState != null ? appState.hashCode() : 0);
        result = 31 * result + (events != null ? events.hashCode() : 0);
        result = 31 * result + (products != null ? products.hashCode() : 0);
        result = 31 * result + (propMap != null ? propMap.hashCode() : 0);
        result = 31 * result + (evarMap != null ? evarMap.hashCode() : 0);
        result = 31 * result + (additionalParams != null ? additionalParams.hashCode() : 0);
        return result;
    }
}
