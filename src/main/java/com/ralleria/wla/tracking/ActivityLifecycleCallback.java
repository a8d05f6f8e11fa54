/*
 * Fans Android activity lifecycle events out to the trackers registered by type. The set of types
 * is filled through addTracker and removeTracker, and each started, resumed, paused and stopped
 * event looks up every type in the set from the TrackerDelegate and forwards the activity to it.
 * Created, save-state and destroyed events are ignored.
 */
package com.ralleria.wla.tracking;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.ralleria.wla.tracking.delegate.ActivityLifecycleTracker;
import com.ralleria.wla.tracking.delegate.TrackerDelegate;

import java.util.HashSet;
import java.util.Set;

public class ActivityLifecycleCallback implements Application.ActivityLifecycleCallbacks {

      /**
       * Source of the tracker objects; it is asked again for each type on every event, so no
       * tracker reference is kept here.
       */
      private TrackerDelegate trackerDelegate;
      /**
       * Being a set, adding a type twice keeps one entry, so one removeTracker call undoes any
       * number of adds and each tracker gets an event only once.
       */
      private Set<Integer> trackersTypes;

      public ActivityLifecycleCallback(TrackerDelegate trackerDelegate) {
            this.trackerDelegate = trackerDelegate;
            trackersTypes = new HashSet<>();
      }

      public void addTracker(@Tracker.LifeCycleActivityType int trackerType) {
            trackersTypes.add(trackerType);

      }

      public void removeTracker(@Tracker.LifeCycleActivityType int trackerType) {
            trackersTypes.remove(trackerType);
      }

      public boolean isTrackerIntegrated(@Tracker.LifeCycleActivityType int trackerType) {
            return trackersTypes.contains(trackerType);
      }

      /**
       * The owner uses this after a removal to decide whether the callback can be unregistered
       * from the Application.
       */
      public boolean isAnyTrackerIntegrated() {
            return !trackersTypes.isEmpty();
      }

      @Override
      public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

      }

      @Override
      public void onActivityStarted(Activity activity) {
            // HashSet iteration order is unspecified, so trackers are not called in the order they
            // were added. The cast below requires the delegate to return an
            // ActivityLifecycleTracker for every type in the set.
            for (int trackerType : trackersTypes) {
                  ActivityLifecycleTracker tracker = (ActivityLifecycleTracker) trackerDelegate.getTracker(trackerType);
                  tracker.onActivityStarted(activity);
            }
      }

      @Override
      public void onActivityResumed(Activity activity) {
            for (int trackerType : trackersTypes) {
                  ActivityLifecycleTracker tracker = (ActivityLifecycleTracker) trackerDelegate.getTracker(trackerType);
                  tracker.onActivityResumed(activity);
            }
      }

      @Override
      public void onActivityPaused(Activity activity) {
            for (int trackerType : trackersTypes) {
                  ActivityLifecycleTracker tracker = (ActivityLifecycleTracker) trackerDelegate.getTracker(trackerType);
                  tracker.onActivityPaused(activity);
            }
      }

      @Override
      public void onActivityStopped(Activity activity) {
            for (int trackerType : trackersTypes) {
                  ActivityLifecycleTracker tracker = (ActivityLifecycleTracker) trackerDelegate.getTracker(trackerType);
                  tracker.onActivityStopped(activity);
            }
      }

      @Override
      public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

      }

      @Override
      public void onActivityDestroyed(Activity activity) {

      }
}
