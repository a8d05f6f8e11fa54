/*
 * Deep-link target for the season list: it always opens home with season id 0, ignores contentId,
 * and always reports the content as available.
 */
package com.rallelor.southpark.deeplinking.path;

import android.content.Context;
import android.content.Intent;

import com.rallelor.southpark.home.HomeActivity_;

import rx.Observable;

public class DeepLinkPathSeasons implements DeepLinkPath {

    /**
     * Public, so other code can refer to the same id 0 that this path sends.
     */
    public static final int NEWEST_SEASON_ID = 0;

    @Override
    public Intent[] resolveIntents(final Context appContext, final int contentId) {
        final Intent[] intents = new Intent[1];
        intents[0] = HomeActivity_.intent(appContext).seasonIdFromDeepLink(NEWEST_SEASON_ID).get();

        return intents;
    }

    @Override
    public Observable<Boolean> isContentAvailable(final int contentId) {
        return Observable.just(true);
    }
}
