/*
 * Deep-link target for one season. resolveIntents hands contentId to the home screen as the season
 * to show. isContentAvailable rejects -1 without a network call. Otherwise it loads the season and
 * emits true only if the season has at least one episode.
 */
package com.rallelor.southpark.deeplinking.path;

import android.content.Context;
import android.content.Intent;

import com.rallelor.southpark.SouthparkApplication;
import com.rallelor.southpark.SouthparkApplication_;
import com.rallelor.southpark.deeplinking.DeepLinkException;
import com.rallelor.southpark.home.HomeActivity_;
import com.rallelor.southpark.network.api.ApiClient_;

import rx.Observable;

public class DeepLinkPathSeason implements DeepLinkPath {

    private static final int NO_CONTENT_ID = -1;

    @Override
    public Intent[] resolveIntents(final Context appContext, final int contentId) {
        final Intent[] intents = new Intent[1];
        intents[0] = HomeActivity_.intent(appContext).seasonIdFromDeepLink(contentId).get();

        return intents;
    }

    @Override
    public Observable<Boolean> isContentAvailable(final int contentId) {
        if (contentId == NO_CONTENT_ID) {
            return Observable.error(new DeepLinkException("Wrong content id."));
        }
        else {
            final SouthparkApplication application = SouthparkApplication_.getInstance();
            final ApiClient_ apiClient = ApiClient_.getInstance_(application);
            // The same error observable serves two cases: a failed request, and a season that
            // loaded but was filtered out.
            final Observable<Boolean> nonAvailableObservable =
                    Observable.error(new DeepLinkException("Content is unavailable"));
            // For example, an empty episode list maps to false, the filter drops it, the stream
            // completes with nothing, and switchIfEmpty then emits the unavailable error instead
            // of an empty result.
            return apiClient
                    .getSeasonById(contentId).map(episodes -> !episodes.isEmpty())
                    .filter(hasAccess -> hasAccess)
                    .onErrorResumeNext(nonAvailableObservable)
                    .switchIfEmpty(nonAvailableObservable);
        }
    }
}
