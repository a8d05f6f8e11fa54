/*
 * Describes the content API's HTTP endpoints for Retrofit, which ApiClient turns into an
 * implementation via RestAdapter.create against its token-based base URL. Every path begins with
 * the content language segment, filled from the parameter named by CONTENT_LANGUAGE. Episode and
 * season lists are requested as a single page of up to 10000 and 100 items.
 */
package com.rallelor.southpark.network.api;

import com.rallelor.southpark.model.CountdownResponse;
import com.rallelor.southpark.model.Episode;
import com.rallelor.southpark.model.InfoPage;
import com.rallelor.southpark.model.LocalPlaylist;
import com.rallelor.southpark.model.Season;
import com.rallelor.southpark.model.TeaserCollection;

import java.util.List;

import retrofit.http.GET;
import retrofit.http.Path;

import rx.Observable;

interface RetrofitApiService {

  /**
   * Placeholder name shared by all paths; in the countdown and info page paths it appears twice
   * and both spots get the same value, so en gives
   * /en/content_blocks/wla_upcoming_content_en.json.
   */
  public static final String CONTENT_LANGUAGE = "contentLanguage";

  /* Teasers */
  @GET("/{" + CONTENT_LANGUAGE + "}/teaser_collections.json?details=true&language_fallback=true")
  Observable<List<TeaserCollection>> getTeaserCollection(@Path (CONTENT_LANGUAGE) String contentLanguage);

  /* Episodes */
  @GET("/{" + CONTENT_LANGUAGE + "}/franchises/{apiFranchiseId}/episodes.json?page=0&per=10000")
  Observable<List<Episode>> getEpisodes(@Path (CONTENT_LANGUAGE) String contentLanguage, @Path("apiFranchiseId") String apiFranchiseId);

  @GET("/{" + CONTENT_LANGUAGE + "}/episodes/{episodeId}.json")
  Observable<Episode> getEpisodeDetails(@Path (CONTENT_LANGUAGE) String contentLanguage, @Path("episodeId") int itemId);

  /**
   * The playlist id is a string, and the m3u8 video format is fixed in the query.
   */
  @GET("/{" + CONTENT_LANGUAGE + "}/local_playlists/{playlistId}.json?video_format=m3u8")
  Observable<LocalPlaylist> getPlaylist(@Path (CONTENT_LANGUAGE) String contentLanguage, @Path("playlistId") String playlistId);

  /* Seasons */
  @GET("/{" + CONTENT_LANGUAGE + "}/franchises/{apiFranchiseId}/shows/seasons.json?page=0&per=100")
  Observable<List<Season>> getSeasons(@Path (CONTENT_LANGUAGE) String contentLanguage, @Path("apiFranchiseId") String apiFranchiseId);

  /**
   * The season id follows the franchise path; the result is that season's episode list, not the
   * season itself.
   */
  @GET("/{" + CONTENT_LANGUAGE + "}/franchises/{apiFranchiseId}/shows/seasons/{seasonId}/episodes.json")
  Observable<List<Episode>> getSeasonById(@Path (CONTENT_LANGUAGE) String contentLanguage, @Path("apiFranchiseId") String apiFranchiseId, @Path("seasonId") int seasonId);

  /* Countdown timer */
  @GET("/{" + CONTENT_LANGUAGE + "}/content_blocks/wla_upcoming_content_{" + CONTENT_LANGUAGE + "}.json")
  Observable<CountdownResponse> getNextEpisodeReleaseDate(@Path (CONTENT_LANGUAGE) String contentLanguage);

  /* InfoPage */
  @GET("/{" + CONTENT_LANGUAGE + "}/content_blocks/{urlPart}{" + CONTENT_LANGUAGE + "}.json")
  Observable<InfoPage> getInfoPage(@Path (CONTENT_LANGUAGE) String contentLanguage, @Path("urlPart") String urlPart);


}
