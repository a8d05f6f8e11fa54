/*
 * Deep-link target for the info page: it returns a home intent followed by an info-page intent,
 * ignores the content id, and always reports the content as available.
 */
package com.rallelor.southpark.deeplinking.path;

import android.content.Context;
import android.content.Intent;

import com.rallelor.southpark.home.HomeActivity_;
import com.rallelor.southpark.settings.InfoPageActivity_;

import rx.Observable;

public class DeepLinkPathInfo implements DeepLinkPath {

    @Override
    public Intent[] resolveIntents(final Context appContext, final int contentId) {
        final Intent[] intents = new Intent[2];
        intents[0] = new Intent(appContext, HomeActivity_.class);
        intents[1] = new Intent(appContext, InfoPageActivity_.class);

        return intents;
    }

    @Override
    public Observable<Boolean> isContentAvailable(final int contentId) {
        return Observable.just(true);
    }
}
