/*
 * Deep-link target for the home screen: one home intent regardless of the content id, and content
 * that is always reported as available.
 */
package com.rallelor.southpark.deeplinking.path;

import android.content.Context;
import android.content.Intent;

import com.rallelor.southpark.home.HomeActivity_;

import rx.Observable;

public class DeepLinkPathHome implements DeepLinkPath {

    @Override
    public Intent[] resolveIntents(final Context appContext, final int contentId) {

        return new Intent[]{HomeActivity_.intent(appContext).get()};
    }

    @Override
    public Observable<Boolean> isContentAvailable(final int contentId) {
        return Observable.just(true);
    }
}
