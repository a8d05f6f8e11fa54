/*
 * Fluent builder for an AdjustReportingModel. The constructor sets the event token, each setter
 * writes straight into one AdjustReportingModelImpl and returns the builder, and build hands back
 * that same instance.
 */
package com.ralleria.wla.tracking.model.adjust;

/**
 * Class helps make AdjustReportingModel
 * <pre>
 * AdjustReportingModel model = new AdjustBuilder(eventToken)
 *          .setEventType(eventType)
 *          .setEventName(eventName)
 *          .setEventMessage(eventMessage)
 *          .build();
 * </pre>
 */
public class AdjustBuilder {

  private final AdjustReportingModel reportingModel = new AdjustReportingModelImpl();

  public AdjustBuilder(String eventToken) {
    reportingModel.setEventToken(eventToken);
  }

  public AdjustBuilder setEventType(Object eventType) {
    reportingModel.setEventType(eventType);
    return this;
  }

  public AdjustBuilder setEventName(String eventName) {
    reportingModel.setEventName(eventName);
    return this;
  }

  public AdjustBuilder setEventMessage(String eventMessage) {
    reportingModel.setEventMessage(eventMessage);
    return this;
  }

  /**
   * No copy is made, so setters called after build still change the model that was already
   * returned.
   */
  public AdjustReportingModel build() {
    return reportingModel;
  }
}
