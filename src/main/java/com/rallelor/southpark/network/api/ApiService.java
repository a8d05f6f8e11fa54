/*
 * Declares the asynchronous content requests the app makes; each returns an rx Observable, and
 * ApiClient implements them over RetrofitApiService with the language and franchise filled in.
 */
package com.rallelor.southpark.network.api;

import android.support.annotation.NonNull;

import com.rallelor.southpark.model.CountdownResponse;
import com.rallelor.southpark.model.Episode;
import com.rallelor.southpark.model.InfoPage;
import com.rallelor.southpark.model.LocalPlaylist;
import com.rallelor.southpark.model.Season;
import com.rallelor.southpark.model.TeaserCollection;

import java.util.List;

import rx.Observable;

public interface ApiService {
  /* Teasers */
  Observable<List<TeaserCollection>> getTeaserCollection();

  /* Episodes */
  Observable<List<Episode>> getEpisodes();

  Observable<Episode> getEpisodeDetails(int itemId);

  /**
   * Takes a whole episode because the implementation picks its playlist by content language.
   */
  Observable<LocalPlaylist> getPlaylist(Episode episode);

  /* Seasons */
  Observable<List<Season>> getSeasons();

  /**
   * Returns the episodes of the season with the given id.
   */
  Observable<List<Episode>> getSeasonById(int itemId);

  /* Countdown timer */
  Observable<CountdownResponse> getNextEpisodeReleaseDate();

  /* InfoPage */
  Observable<InfoPage> getInfoPage(@NonNull String url);

}
