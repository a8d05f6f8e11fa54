/*
 * Loads the list of seasons, picks the current episode in it, then fetches that episode's details
 * and then its playlist, reporting each stage to a callback along with the presenter's view.
 * loadAll stores the requested id in preferences and starts the presenter's restartable request.
 * That request's result builds SeasonsEpisodesData and moves to the stored id, and the details and
 * playlist steps chain from there. loadNextEpisode, loadEpisode and getCurrentEpisode use
 * seasonsEpisodesData, so the season list must have arrived before they are called. The current
 * episode id lives in shared preferences, so it outlasts this object.
 */
package com.rallelor.southpark.episode;

import android.content.Context;
import android.net.Uri;

import com.rallelor.southpark.R;
import com.rallelor.southpark.episode.model.SeasonsEpisodesData;
import com.rallelor.southpark.episode.ui.EpisodeView;
import com.rallelor.southpark.model.Episode;
import com.rallelor.southpark.model.LocalPlaylist;
import com.rallelor.southpark.model.Season;
import com.rallelor.southpark.network.api.ApiClient;
import com.rallelor.southpark.utils.ATL;
import com.rallelor.southpark.utils.WTL;

import java.util.concurrent.TimeUnit;

import rx.Subscription;

public class SeasonEpisodeDataProvider {

    private static final String TAG = SeasonEpisodeDataProvider.class.getSimpleName();
    private static final int GET_EPISODES_RESTARTABLE_ID = 3;
    /**
     * getEpisodeId returns this when no id is stored, matching the -1 default in EpisodePrefs.
     */
    private static final int UNKNOWN_EPISODE_ID = -1;
    private final ApiClient apiClient;
    private final EpisodePrefs_ episodePrefs;
    private final Context context;

    private final EpisodeFragmentPresenter presenter;

    private LocalPlaylist localPlaylist;
    /**
     * The details or playlist request of the current episode; a newer episode request unsubscribes
     * it, so a late answer for an earlier episode is dropped.
     */
    private Subscription episodeSubscription;

    private final SeasonEpisodeDataProviderCallback seasonEpisodeDataProviderCallback;
    private SeasonsEpisodesData seasonsEpisodesData;

    public SeasonEpisodeDataProvider(Context appContext,
                                     ApiClient apiClient,
                                     EpisodeFragmentPresenter presenter,
                                     SeasonEpisodeDataProviderCallback seasonEpisodeDataProviderCallback) {
        this.apiClient = apiClient;
        this.presenter = presenter;
        this.seasonEpisodeDataProviderCallback = seasonEpisodeDataProviderCallback;
        episodePrefs = new EpisodePrefs_(appContext);
        context = appContext;
        // The request is registered once, in the constructor, so that presenter.start in loadAll
        // refers to it by GET_EPISODES_RESTARTABLE_ID.
        createRestartableAllData();
    }

    public void loadAll(int episodeId) {
        // The id is saved before the request starts because the result handler reads it back from
        // preferences, not from this argument.
        saveEpisodeId(episodeId);
        WTL.v(TAG, "loadAll episodeId:" + getEpisodeId());
        presenter.start(GET_EPISODES_RESTARTABLE_ID);
    }

    private void createRestartableAllData() {
        presenter.restartableLatestCache(
                GET_EPISODES_RESTARTABLE_ID,
                apiClient::getEpisodes,
                (episodeView, seasons) -> {
                    seasonsEpisodesData = new SeasonsEpisodesData(seasons);
                    WTL.v(TAG, "createRestartableAllData episodeId:" + getEpisodeId());
                    // A null from moveTo is reported as a season failure and stops the chain.
                    // Otherwise the season is reported and the details of its episode are fetched.
                    if(seasonsEpisodesData.moveTo(getEpisodeId()) == null){
                        seasonEpisodeDataProviderCallback.onFailSeasonLoaded(episodeView, new Exception("Cannot load data"));
                    }
                    else{
                        seasonEpisodeDataProviderCallback.onSuccessSeasonLoaded(episodeView, seasonsEpisodesData.getCurrentSeason());
                        loadEpisodeDetails();
                    }
                },
                seasonEpisodeDataProviderCallback::onFailSeasonLoaded
        );
    }

    private void loadEpisodeDetails() {
        // Re-saves the id from the current position, so after loadNextEpisode or loadEpisode the
        // preference follows the episode now selected.
        saveEpisodeId(seasonsEpisodesData.getCurrentEpisodeId());
        WTL.v(TAG, "laodEpisodeDetails episodeId:" + getEpisodeId());
        if (episodeSubscription != null) {
            episodeSubscription.unsubscribe();
        }
        episodeSubscription = apiClient.getEpisodeDetails(seasonsEpisodesData.getCurrentEpisodeId())
                .subscribe(episode -> {
                    matchEpisodeImage(episode);
                    loadPlaylist(episode);
                }, throwable -> {
                    // The view may be gone by the time the request fails, so the callback is
                    // called only when the presenter still has one.
                    EpisodeView episodeView = presenter.getView();
                    if (episodeView != null) {
                        seasonEpisodeDataProviderCallback.onFailEpisodeLoaded(episodeView, throwable);
                    }
        });
    }

    private void matchEpisodeImage(Episode episode) {
        Episode currentEpisodeFromSeason = seasonsEpisodesData.getCurrentEpisode();
        // The details and the season entry must describe the same episode. Only then is the
        // season's image copied onto the details object, which carries on into the playlist step.
        if (episode.id != currentEpisodeFromSeason.id) {
            ATL.fail("Episode details and episode from seasons are different");
        } else {
            episode.image = seasonsEpisodesData.getCurrentEpisode().image;
        }
    }

    final void loadPlaylist(Episode episode) {
        // Replaces the details subscription with the playlist one, so the next loadEpisodeDetails
        // cancels the playlist request instead.
        episodeSubscription = apiClient.getPlaylist(episode)
                .subscribe(playlist -> {
                    localPlaylist = playlist;
                    // Both the duration and the stream URI come from the playlist entry at the
                    // index given by the first_index_on_playlist resource.
                    long durationMs = localPlaylist.getVideoDurationAtIndex(context.getResources().getInteger(R.integer.first_index_on_playlist), TimeUnit.MILLISECONDS);
                    episode.setDuration(durationMs, TimeUnit.MILLISECONDS);
                    matchEpisodeDuration(episode);
                    Uri uri = Uri.parse(playlist.localPlaylistVideos.get(context.getResources().getInteger(R.integer.first_index_on_playlist)).url);
                    EpisodeView episodeView = presenter.getView();
                    if (episodeView != null) {
                        seasonEpisodeDataProviderCallback.onSuccessEpisodeLoaded(episodeView, episode, uri);
                    }
                }, throwable -> {
                    EpisodeView episodeView = presenter.getView();
                    if (episodeView != null) {
                        seasonEpisodeDataProviderCallback.onFailEpisodeLoaded(episodeView, throwable);
                    }
                });
    }

    private void matchEpisodeDuration(Episode episode) {
        Episode currentEpisode = seasonsEpisodesData.getCurrentEpisode();
        if (episode.id != currentEpisode.id) {
            ATL.fail("Episode details and episode from seasons are different");
        } else {
            // Copies the duration into the season's entry, so that entry carries the playlist
            // duration, not just this details object.
            seasonsEpisodesData.getCurrentEpisode().setDuration(episode.getDuration(TimeUnit.MILLISECONDS),
                    TimeUnit.MILLISECONDS);
        }
    }

    public void loadNextEpisode() {
        // When hasNext is false, no request is made and onAllSeasonsComplete is called, without
        // checking for a view.
        if (seasonsEpisodesData.hasNext()) {
            // The lambda passed to moveToNext reports the season it is given to the view, if there
            // is one. loadEpisodeDetails then fetches the episode at the new position.
            seasonsEpisodesData.moveToNext(currentSeason -> {
                EpisodeView episodeView = presenter.getView();
                if (episodeView != null) {
                    seasonEpisodeDataProviderCallback.onSuccessSeasonLoaded(episodeView, currentSeason);
                }
            });
            loadEpisodeDetails();
        } else {
            seasonEpisodeDataProviderCallback.onAllSeasonsComplete();
        }
    }

    public void loadEpisode(int episodeId) {
        if(seasonsEpisodesData.moveTo(episodeId) == null){
            EpisodeView episodeView = presenter.getView();
            if (episodeView != null) {
                seasonEpisodeDataProviderCallback.onFailEpisodeLoaded(episodeView, new Exception("Cannot load episode"));
            }
        }
        else {
            loadEpisodeDetails();
        }
    }

    public String getCurrentRiptideIdOfFirstVideo() {
        String riptideId = "";
        // Returns an empty string when no playlist has loaded or it has no videos. Unlike
        // loadPlaylist, it always reads index 0 rather than the resource index.
        if (localPlaylist != null && localPlaylist.localPlaylistVideos != null && localPlaylist.localPlaylistVideos.size() > 0) {
            riptideId = localPlaylist.localPlaylistVideos.get(0).riptideVideoId;
        }
        return riptideId;
    }

    public Episode getCurrentEpisode() {
        return seasonsEpisodesData.getCurrentEpisode();
    }

    public final int getEpisodeId()
    {
        // Reads the persisted id, which is -1 before any id has been saved.
        return episodePrefs.episodeId().getOr(UNKNOWN_EPISODE_ID);
    }

    private void saveEpisodeId(int episodeId)
    {
        episodePrefs.episodeId().put(episodeId);
    }

    public interface SeasonEpisodeDataProviderCallback {

        void onAllSeasonsComplete();

        void onFailEpisodeLoaded(EpisodeView episodeView, Throwable throwable);

        void onFailSeasonLoaded(EpisodeView episodeView, Throwable throwable);

        void onSuccessEpisodeLoaded(EpisodeView episodeView, Episode episode, Uri uri);

        void onSuccessSeasonLoaded(EpisodeView episodeView, Season currentSeason);

    }
}
