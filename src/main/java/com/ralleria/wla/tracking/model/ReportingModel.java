/*
 * Event data passed to an EventTracker: a free-form type object, a name and a message.
 */
package com.ralleria.wla.tracking.model;

public interface ReportingModel {
  Object getEventType();
  String getEventName();
  String getEventMessage();

  void setEventType(Object eventType);
  void setEventName(String eventName);
  void setEventMessage(String eventMessage);
}
