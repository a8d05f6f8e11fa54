/*
 * Keeps one shared CountryProvider: the first getInstance_ call builds it on the application
 * context, so it does not hold the caller's activity, and fills its preferences, geo client and
 * context fields; later calls return that object and ignore their argument.
 */
package com.rallelor.southpark.utils;

import android.content.Context;

import com.rallelor.southpark.network.geo.GeoClient_;
import com.rallelor.southpark.settings.SouthparkPrefs_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CountryProvider_
    extends CountryProvider
{

    private static CountryProvider_ instance_;
    private Context context_;

    private CountryProvider_(Context context) {
        context_ = context;
    }

    public static CountryProvider_ getInstance_(Context context) {
        if (instance_ == null) {
            // The current notifier is cleared while the singleton is set up and restored
            // afterwards, so building it does not register with it.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new CountryProvider_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        prefs = new SouthparkPrefs_(context_);
        geoClient = GeoClient_.getInstance_(context_);
        context = context_;
    }

}
