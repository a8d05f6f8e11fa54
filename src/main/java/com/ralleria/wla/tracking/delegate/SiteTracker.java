/*
 * Contract for reporting a site together with a parameter string.
 */
package com.ralleria.wla.tracking.delegate;

import com.ralleria.wla.tracking.exception.WLATrackingException;

public interface SiteTracker {
  void trackSite(String site, String params) throws WLATrackingException;
}
