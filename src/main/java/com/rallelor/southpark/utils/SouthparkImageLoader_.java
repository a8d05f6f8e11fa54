/*
 * Gives out one shared SouthparkImageLoader bound to the application context and runs its setup.
 * The first getInstance_ call builds it, fills applicationContext when that context is a
 * SouthparkApplication or logs a warning otherwise, then calls init; later calls return the same
 * object. The view-change notifier is cleared while building and restored afterwards.
 */
package com.rallelor.southpark.utils;

import android.content.Context;
import android.util.Log;

import com.rallelor.southpark.SouthparkApplication;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SouthparkImageLoader_
    extends SouthparkImageLoader {

    private Context context_;

    private static SouthparkImageLoader_ instance_;

    /**
     * Private, so instances come only from getInstance_.
     */
    private SouthparkImageLoader_(Context context) {
        context_ = context;

    }

    public static SouthparkImageLoader_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // Keeps the application context, never the caller's, so the singleton holds no
            // Activity.
            instance_ = new SouthparkImageLoader_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        // init runs whether or not applicationContext was filled.
        if (context_ instanceof SouthparkApplication) {
            applicationContext = ((SouthparkApplication) context_);
        } else {
            Log.w("SouthparkImageLoader_", "" + ("Due to Context class " + context_.getClass().getSimpleName() + ", the @RootContext SouthparkApplication won't be populated"));
        }
        init();
    }

}
