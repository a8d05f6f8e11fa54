/*
 * Deep-link target for the preferences screen: it returns a home intent and then a preferences
 * intent, ignores the content id, and always reports the content as available.
 */
package com.rallelor.southpark.deeplinking.path;

import android.content.Context;
import android.content.Intent;

import com.rallelor.southpark.home.HomeActivity_;
import com.rallelor.southpark.settings.PreferencesActivity_;

import rx.Observable;

public class DeepLinkPathSettings implements DeepLinkPath {

    @Override
    public Intent[] resolveIntents(final Context appContext, final int contentId) {
        final Intent[] intents = new Intent[2];
        intents[0] = new Intent(appContext, HomeActivity_.class);
        intents[1] = new Intent(appContext, PreferencesActivity_.class);

        return intents;
    }

    @Override
    public Observable<Boolean> isContentAvailable(final int contentId) {
        return Observable.just(true);
    }
}
