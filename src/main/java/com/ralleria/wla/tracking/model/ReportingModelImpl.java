/*
 * Mutable ReportingModel holding the three event fields, with value-based equals and hashCode so
 * that models compare by content. The name and the message start as empty strings, while the type
 * starts as null.
 */
package com.ralleria.wla.tracking.model;

public class ReportingModelImpl implements ReportingModel{
  private Object eventType;
  private String eventName = "";
  private String eventMessage = "";

  @Override
  public Object getEventType() {
    return eventType;
  }

  @Override
  public String getEventName() {
    return eventName;
  }

  @Override
  public String getEventMessage() {
    return eventMessage;
  }

  @Override
  public void setEventType(Object eventType) {
    this.eventType = eventType;
  }

  @Override
  public void setEventName(String eventName) {
    this.eventName = eventName;
  }

  @Override
  public void setEventMessage(String eventMessage) {
    this.eventMessage = eventMessage;
  }

  @Override
  public String toString() {
    return "ReportingModelImpl{" +
        "eventType=" + eventType +
        ", eventName='" + eventName + '\'' +
        ", eventMessage='" + eventMessage + '\'' +
        '}';
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // Comparing getClass means a subclass instance, such as AdjustReportingModelImpl, never equals
    // a plain ReportingModelImpl, even when all three fields match.
    if (o == null || getClass() != o.getClass()) return false;

    ReportingModelImpl model = (ReportingModelImpl) o;

    // Null-aware comparison: two null fields count as equal, while a null field and a non-null
    // field do not.
    if (eventType != null ? !eventType.equals(model.eventType) : model.eventType != null) return false;
    if (eventName != null ? !eventName.equals(model.eventName) : model.eventName != null) return false;
    return !(eventMessage != null ? !eventMessage.equals(model.eventMessage) : model.eventMessage != null);

  }

  @Override
  public int hashCode() {
    // The fields are combined with the multiplier 31; a fresh instance (null type, empty name and
    // message) hashes to 0, because the empty string's hash is 0.
    int result = eventType != null ? eventType.hashCode() : 0;
    result = 31 * result + (eventName != null ? eventName.hashCode() : 0);
    result = 31 * result + (eventMessage != null ? eventMessage.hashCode() : 0);
    return result;
  }
}
