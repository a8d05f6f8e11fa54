/*
 * Deep-link target for a single episode. resolveIntents returns two intents: home first, then the
 * episode screen for contentId. isContentAvailable rejects the marker id -1 straight away without
 * a network call. Otherwise it asks the API client for the episode's details, emits true if
 * details arrive, and turns any request error into a DeepLinkException.
 */
package com.rallelor.southpark.deeplinking.path;

import android.content.Context;
import android.content.Intent;

import com.rallelor.southpark.SouthparkApplication;
import com.rallelor.southpark.SouthparkApplication_;
import com.rallelor.southpark.deeplinking.DeepLinkException;
import com.rallelor.southpark.episode.EpisodeActivity_;
import com.rallelor.southpark.home.HomeActivity_;
import com.rallelor.southpark.network.api.ApiClient_;

import rx.Observable;

public class DeepLinkPathEpisode implements DeepLinkPath {

    private static final int NO_CONTENT_ID = -1;
    private static final int NEWEST_SEASON_NUMBER = 0;

    @Override
    public Intent[] resolveIntents(final Context appContext, final int contentId) {
        final Intent[] intents = new Intent[2];
        intents[0] = HomeActivity_.intent(appContext).get();
        // The constant 0 is passed as the season number, whatever season the episode belongs to.
        intents[1] = EpisodeActivity_.getLaunchActivity(appContext, contentId,
                NEWEST_SEASON_NUMBER);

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
            // Any emitted episode maps to true, and any failure is replaced by one fixed
            // "unavailable" error, so callers never see the raw network error.
            return apiClient
                    .getEpisodeDetails(contentId).map(episode -> true)
                    .onErrorResumeNext(Observable.error(
                            new DeepLinkException("Content is unavailable")));
        }
    }
}
