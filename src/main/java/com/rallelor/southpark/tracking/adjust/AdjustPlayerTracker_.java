/*
 * Creates a fresh instance per call, but every instance shares the Tracker singleton; rebind swaps
 * the root context and re-injects both fields.
 */
package com.rallelor.southpark.tracking.adjust;

import android.content.Context;

import com.rallelor.southpark.tracking.Tracker_;

public final class AdjustPlayerTracker_ extends AdjustPlayerTracker {

  private Context context_;

  private AdjustPlayerTracker_(Context context) {
    context_ = context;
    init_();
  }

  public static AdjustPlayerTracker_ getInstance_(Context context) {
    return new AdjustPlayerTracker_(context);
  }

  private void init_() {
    // This is a singleton lookup, so rebinding never creates a second Tracker.
    tracker = Tracker_.getInstance_(context_);
    context = context_;
  }

  public void rebind(Context context) {
    context_ = context;
    init_();
  }

}
