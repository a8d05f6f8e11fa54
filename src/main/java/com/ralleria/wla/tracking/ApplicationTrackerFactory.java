/*
 * Builds and caches the single ApplicationTracker for the process. On first use it sets up the
 * shared-preferences store, then picks the synchronous tracker when the stored flag says tracking
 * is enabled and the empty one otherwise. Once a tracker exists, both create methods return it and
 * log a warning, whatever type is asked for.
 */
package com.ralleria.wla.tracking;

import android.app.Application;
import android.support.annotation.IntDef;

import com.ralleria.wla.tracking.utils.WTL;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ApplicationTrackerFactory {

      private static ApplicationTrackerFactory INSTANCE = new ApplicationTrackerFactory();

      /**
       * Set by getTrackerImplementation and never cleared, so the first choice lasts for the life
       * of the process.
       */
      private ApplicationTracker applicationTracker;

      private ApplicationTrackerPreferences applicationTrackerPreferences;

      public static final int SYNCHRONOUS = 0;
      public static final int EMPTY = 1;

      @Retention(RetentionPolicy.SOURCE)
      @IntDef({
              SYNCHRONOUS,
              EMPTY
      })
      public @interface Type {
      }

      private ApplicationTrackerFactory() {
      }

      public static ApplicationTrackerFactory getInstance() {
            return INSTANCE;
      }

      /**
       * Only the first Application passed is used to open the preferences; later calls see a
       * non-null store and skip.
       */
      private void lazyInit(Application application) {
            if (applicationTrackerPreferences == null) {
                  applicationTrackerPreferences = ApplicationTrackerSharedPreferences.getInstance();
                  applicationTrackerPreferences.init(application);
            }
      }

      public ApplicationTracker createApplicationTracker(Application application) {
            lazyInit(application);
            if (applicationTracker != null) {
                  WTL.w("Application tracker has been already created ");
                  return applicationTracker;
            }

            boolean isAppTrackerEnabled = applicationTrackerPreferences.isApplicationTrackerEnabled();
            // Example: a stored false selects EMPTY and returns ApplicationTrackerEmpty; with
            // nothing stored, the store's default of true selects SYNCHRONOUS.
            return getTrackerImplementation(application, isAppTrackerEnabled ? SYNCHRONOUS : EMPTY);
      }

      /**
       * Package-private variant that lets code in this package force a type instead of reading the
       * preference.
       */
      ApplicationTracker createApplicationTracker(Application application, @Type int appTrackerType) {
            lazyInit(application);
            if (applicationTracker != null) {
                  WTL.w("Application tracker has been already created ");
                  return applicationTracker;
            }

            return getTrackerImplementation(application, appTrackerType);
      }

      /**
       * Both branches hand the same preferences object to init. A value other than the two
       * constants matches no case and returns the current field, which is still null on first
       * creation.
       */
      private ApplicationTracker getTrackerImplementation(Application application, @Type int appTrackerType) {
            switch (appTrackerType) {
                  case SYNCHRONOUS:
                        applicationTracker = ApplicationTrackerSynchronous.getInstance();
                        applicationTracker.init(application, applicationTrackerPreferences);
                        break;
                  case EMPTY:
                        applicationTracker = ApplicationTrackerEmpty.getInstance();
                        applicationTracker.init(application, applicationTrackerPreferences);
                        break;
            }
            return applicationTracker;
      }
}
