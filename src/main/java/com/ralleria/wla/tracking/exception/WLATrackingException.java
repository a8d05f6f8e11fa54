/*
 * Checked exception for tracking failures, optionally tagged with the tracker type it concerns;
 * getTracker returns 0 unless the constructor taking a tracker type was used.
 */
package com.ralleria.wla.tracking.exception;

public class WLATrackingException extends Exception{

  private int tracker;

  public WLATrackingException(String message) {
    super(message);
  }

  public WLATrackingException(int tracker, String message) {
    super(message);
    this.tracker = tracker;
  }

  public WLATrackingException(String message, Throwable cause) {
    super(message, cause);
  }

  public WLATrackingException(Throwable cause) {
    super(cause);
  }

  @Override
  public String getMessage() {
    return super.getMessage();
  }

  public int getTracker() {
    return tracker;
  }
}
