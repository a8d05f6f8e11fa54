/*
 * Generated singleton subclass that fills Tracker's injected fields. The first getInstance_ call
 * builds one instance on the application context and sets prefs, application and the Gallup
 * provider, and later calls return that instance unchanged.
 */
package com.rallelor.southpark.tracking;

import android.content.Context;

import com.rallelor.southpark.SouthparkApplication_;
import com.rallelor.southpark.settings.SouthparkPrefs_;
import com.rallelor.southpark.tracking.gallup.GallupAppResourceConfigurationProvider_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Tracker_ extends Tracker {

  private Context context_;

  private static Tracker_ instance_;

  private Tracker_(Context context) {
    context_ = context;
  }

  public static Tracker_ getInstance_(Context context) {
    if (instance_ == null) {
      OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
      // Holding the application context keeps the shared instance from retaining an activity.
      instance_ = new Tracker_(context.getApplicationContext());
      // Only injects fields; tracking setup still needs a separate init() call.
      instance_.init_();
      OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }
    return instance_;
  }

  private void init_() {
    prefs = new SouthparkPrefs_(context_);
    application = SouthparkApplication_.getInstance();
    gallupConfigurationProvider = GallupAppResourceConfigurationProvider_.getInstance_(context_);
  }

}
