/*
 * Lazily creates one GeoClient instance, stores the application context in it, and runs its
 * after-inject hook so the Retrofit proxy is ready before first use.
 */
package com.rallelor.southpark.network.geo;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GeoClient_ extends GeoClient {
    private static GeoClient_ instance_;
    private Context context_;

    private GeoClient_(Context context) {
        context_ = context;
    }

    public static GeoClient_ getInstance_(Context context) {
        if (instance_ == null) {
            // The view-change notifier is cleared while the bean is built and restored afterwards.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // The application context is kept instead of the caller's, so the static instance
            // never holds a short-lived context passed in.
            instance_ = new GeoClient_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        context = context_;
        afterFieldsInject();
    }
}
