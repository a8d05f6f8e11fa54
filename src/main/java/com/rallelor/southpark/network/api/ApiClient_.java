/*
 * Supplies the single ApiClient instance and injects its preferences and application object.
 * getInstance_ builds it lazily from the application context on the first call and returns the
 * same object afterwards. It does not call setup, so callers must do that before making requests.
 */
package com.rallelor.southpark.network.api;

import android.content.Context;
import android.util.Log;

import com.rallelor.southpark.SouthparkApplication;
import com.rallelor.southpark.settings.SouthparkPrefs_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ApiClient_
    extends ApiClient
{

    private Context context_;

    private ApiClient_(Context context) {
        context_ = context;
    }

    private static ApiClient_ instance_;

    public static ApiClient_ getInstance_(Context context) {
        if (instance_ == null) {
            // Clears the shared view-change notifier while the instance is built and restores the
            // previous one afterwards.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new ApiClient_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        prefs = new SouthparkPrefs_(context_);
        if (context_ instanceof SouthparkApplication) {
            appContext = ((SouthparkApplication) context_);
        } else {
            Log.w("ApiClient_", ("Due to Context class "+ context_ .getClass().getSimpleName()+", the @RootContext SouthparkApplication won't be populated"));
        }
    }

}
