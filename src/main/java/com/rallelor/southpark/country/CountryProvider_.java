/*
 * AndroidAnnotations singleton wrapper for CountryProvider. The instance is created lazily on
 * first request from the application context, so no activity is retained. init_ then fills the
 * injected fields. The view-change notifier is cleared during init and restored afterwards, and
 * later calls return the same instance.
 */
package com.rallelor.southpark.country;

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
            OnViewChangedNotifier onViewChangedNotifier_ = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new CountryProvider_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        }
        return instance_;
    }

    private void init_() {
        prefs = new SouthparkPrefs_(context_);
        geoClient = GeoClient_.getInstance_(context_);
        context = context_;
    }

}
