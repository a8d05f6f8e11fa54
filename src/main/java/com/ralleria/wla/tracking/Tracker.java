/*
 * Holds the int constants that identify each tracker kind, plus IntDef annotations that let lint
 * check the ints passed to create and the lifecycle methods. The lifecycle set covers only the
 * first four kinds.
 */
package com.ralleria.wla.tracking;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Private constructor, so the class is only a holder for constants.
 */
public class Tracker {

      private Tracker() {
      }

      public static final int OMNITURE = 0;
      public static final int GOOGLE_ANALYTICS = 1;
      public static final int INFONLINE = 2;
      public static final int ADJUST = 3;
      public static final int NUGGAD = 4;
      public static final int SKO = 5;
      public static final int AUDIENCE_REPORT = 6;
      public static final int GALLUP = 7;

      @Retention(RetentionPolicy.SOURCE)
      @IntDef({
              OMNITURE,
              GOOGLE_ANALYTICS,
              INFONLINE,
              ADJUST,
              NUGGAD,
              SKO,
              AUDIENCE_REPORT,
              GALLUP
      })
      public @interface Type {
      }

      /**
       * Each lifecycle constant equals its tracker type, so the callback can pass it straight to
       * the delegate's getTracker. For example, LCA_ADJUST is 3, the same as ADJUST.
       */
      public static final int LCA_OMNITURE = Tracker.OMNITURE;
      public static final int LCA_GOOGLE_ANALYTICS = Tracker.GOOGLE_ANALYTICS;
      public static final int LCA_INFONLINE = Tracker.INFONLINE;
      public static final int LCA_ADJUST = Tracker.ADJUST;

      /**
       * SOURCE retention means the check happens at compile time only; at runtime any int is
       * accepted.
       */
      @Retention(RetentionPolicy.SOURCE)
      @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)

      @IntDef({
              LCA_OMNITURE,
              LCA_GOOGLE_ANALYTICS,
              LCA_INFONLINE,
              LCA_ADJUST,
      })
      public @interface LifeCycleActivityType {
      }

}
