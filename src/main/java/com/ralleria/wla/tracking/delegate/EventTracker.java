/*
 * Contract for sending one ReportingModel event to a tracker, failing with WLATrackingException.
 */
package com.ralleria.wla.tracking.delegate;

import com.ralleria.wla.tracking.exception.WLATrackingException;
import com.ralleria.wla.tracking.model.ReportingModel;

public interface EventTracker {
    void trackEvent(ReportingModel model) throws WLATrackingException;
}
