/*
 * Callbacks a tracker receives as an activity is started, resumed, paused and stopped.
 */
package com.ralleria.wla.tracking.delegate;

import android.app.Activity;

public interface ActivityLifecycleTracker {

  void onActivityPaused(Activity activity);

  void onActivityResumed(Activity activity);

  void onActivityStarted(Activity activity);

  void onActivityStopped(Activity activity);
}
