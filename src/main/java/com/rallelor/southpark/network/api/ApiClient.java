/*
 * Application-wide client for the content API. setup reads the language and country preferences,
 * picks the country's API token and builds a Retrofit service whose base URL ends in that token.
 * Each public request forwards the language, and where needed the franchise id, to
 * RetrofitApiService, runs on the IO scheduler and delivers results on the Android main thread.
 * All requests share one OkHttp client whose disk cache entries are forced to a four-hour
 * lifetime. setup must run before any request, and again after preference changes, since their
 * values are captured there.
 */
package com.rallelor.southpark.network.api;

import android.content.Context;
import android.support.annotation.NonNull;

import com.rallelor.southpark.R;
import com.rallelor.southpark.SouthparkApplication;
import com.rallelor.southpark.model.CountdownResponse;
import com.rallelor.southpark.model.Episode;
import com.rallelor.southpark.model.InfoPage;
import com.rallelor.southpark.model.LocalPlaylist;
import com.rallelor.southpark.model.Season;
import com.rallelor.southpark.model.TeaserCollection;
import com.rallelor.southpark.network.RestUtils;
import com.rallelor.southpark.settings.SouthparkPrefs_;
import com.rallelor.southpark.stetho.StethoInitializer;
import com.rallelor.southpark.utils.SouthparkUtils;
import com.rallelor.southpark.utils.WTL;
import com.squareup.okhttp.Cache;
import com.squareup.okhttp.CacheControl;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.sharedpreferences.Pref;

import retrofit.RestAdapter;
import retrofit.client.Client;
import retrofit.client.OkClient;

import rx.Observable;
import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@EBean(scope = EBean.Scope.Singleton)
public class ApiClient implements ApiService {

  private static final String TAG = ApiClient.class.getSimpleName();
  private static final int CACHE_MAX_AGE_HOURS = 4;
  private static final String CACHE_CONTROL = "Cache-Control";
  /**
   * 10 * 1024 * 1024 = 10,485,760 bytes of disk cache.
   */
  private static final int CACHE_SIZE = 10 * 1024 * 1024;
  private static final String CACHE_DIR = "api-cache";
  private static final String COUNTRY_CODE_FOR_NOT_GEO_BLOCKED_APP = "DE";

  public static final String IMAGES_BASE_PATH = "http://images.cdn.example/";

  private static final Scheduler DEFAULT_SCHEDULER = Schedulers.io();
  private static final Scheduler DEFAULT_OBSERVE_SCHEDULER = AndroidSchedulers.mainThread();

  /**
   * Null until setup runs; every request method dereferences it.
   */
  private RetrofitApiService retrofitApiService;
  private String contentLanguage;
  private String apiToken;
  private String apiFranchiseId;


  /**
   * Filled in by ApiClient_.init_ when the root context is the SouthparkApplication; left null
   * otherwise.
   */
  @RootContext
  SouthparkApplication appContext;

  @Pref
  SouthparkPrefs_ prefs;

  @Override
  public Observable<List<TeaserCollection>> getTeaserCollection() {
    return retrofitApiService.getTeaserCollection(contentLanguage)
      .subscribeOn(DEFAULT_SCHEDULER)
      .observeOn(DEFAULT_OBSERVE_SCHEDULER);
  }

  @Override
  public Observable<List<Episode>> getEpisodes() {
    return retrofitApiService.getEpisodes(contentLanguage, apiFranchiseId)
      .subscribeOn(DEFAULT_SCHEDULER)
      .observeOn(DEFAULT_OBSERVE_SCHEDULER);
  }

  @Override
  public Observable<Episode> getEpisodeDetails(int id) {
    return retrofitApiService.getEpisodeDetails(contentLanguage, id)
      .subscribeOn(DEFAULT_SCHEDULER)
      .observeOn(DEFAULT_OBSERVE_SCHEDULER);
  }

  @Override
  public Observable<LocalPlaylist> getPlaylist(Episode episode) {
    // Chooses the playlist matching the current content language; when none exists an error
    // Observable is returned and no request is made.
    LocalPlaylist localPlaylist = episode.getLocalPlaylistByLanguageCode(contentLanguage);
    if (localPlaylist == null) {
      return Observable.error(new IllegalArgumentException("Playlist URL is empty in episode " + episode.getTitle()));
    } else {
      // Uses the playlist's own language code rather than contentLanguage for the path.
      return retrofitApiService.getPlaylist(localPlaylist.languageCode, localPlaylist.id)
        .subscribeOn(DEFAULT_SCHEDULER)
        .observeOn(DEFAULT_OBSERVE_SCHEDULER);
    }
  }


  @Override
  public Observable<List<Season>> getSeasons() {
    return retrofitApiService.getSeasons(contentLanguage, apiFranchiseId)
      .subscribeOn(DEFAULT_SCHEDULER)
      .observeOn(DEFAULT_OBSERVE_SCHEDULER);
  }

  @Override
  public Observable<List<Episode>> getSeasonById(int id) {
    return retrofitApiService.getSeasonById(contentLanguage, apiFranchiseId, id)
      .subscribeOn(DEFAULT_SCHEDULER)
      .observeOn(DEFAULT_OBSERVE_SCHEDULER);
  }

  @Override
  public Observable<CountdownResponse> getNextEpisodeReleaseDate() {
    return retrofitApiService.getNextEpisodeReleaseDate(contentLanguage)
      .subscribeOn(DEFAULT_SCHEDULER)
      .observeOn(DEFAULT_OBSERVE_SCHEDULER);
  }

  @Override
  public Observable<InfoPage> getInfoPage(@NonNull String learnMoreUrl) {
    return retrofitApiService.getInfoPage(contentLanguage, learnMoreUrl)
      .subscribeOn(DEFAULT_SCHEDULER)
      .observeOn(DEFAULT_OBSERVE_SCHEDULER);
  }

  /**
   * Reads prefs and resources at call time, so later preference changes are only seen after
   * another call; the token must be resolved before initApiService, which embeds it in the
   * endpoint.
   */
  public void setup() {
    contentLanguage = prefs.languageSelection().get();
    apiToken = getApiTokenForCountry(prefs.countryCode().get());
    apiFranchiseId = appContext.getResources().getString(R.string.api_franchise_id);
    retrofitApiService = initApiService(appContext, apiToken);
  }

  /**
   * Returns the token chosen by the last setup call, or null before the first one.
   */
  public String getCurrentApiToken() {
    return apiToken;
  }

  private String getApiTokenForCountry(String countryCode) {
    List<String> listApiKeys = Arrays.asList(appContext.getResources().getStringArray(R.array.sensei_api_keys));
    // Builds a country-code to token map from the string array resource, parsed by SouthparkUtils.
    Map<String, String> mapApiKeys = SouthparkUtils.parseMapFromResources(listApiKeys);

    String token;
    if (mapApiKeys.containsKey(countryCode)) {
      token = mapApiKeys.get(countryCode);
    } else {
      // An unsupported country is logged and yields a blank token instead of an exception, so
      // setup still completes.
      WTL.e(TAG, "COUNTRY IS NOT SUPPORTED, " + countryCode);
      token = "";
    }
    return token;
  }

  private RetrofitApiService initApiService(Context context, String token) {
    RestAdapter restAdapter = new RestAdapter.Builder()
      .setClient(provideClient())
      .setLogLevel(RestUtils.getRetrofitLogLevel())
      .setEndpoint(getBaseUrl(context, token))
      .build();

    return restAdapter.create(RetrofitApiService.class);
  }

  private String getBaseUrl(Context context, String token) {
    // The staging preference switches between the two base URL resources; the token is then
    // appended as site/<token>.
    String baseURL = prefs.senseiStaging().get() ? context.getResources().getString(R.string.api_base_url_staging) :
      context.getResources().getString(R.string.api_base_url);
    return baseURL + "site" + "/" + token;
  }

  private Client provideClient() {
    OkHttpClient client = new OkHttpClient();
    // Both are network interceptors, so they run only for requests that reach the network, not for
    // responses served from the cache.
    client.networkInterceptors().add(StethoInitializer.getInterceptor());
    client.networkInterceptors().add(provideCacheInterceptor());
    client.setCache(provideCache());
    return new OkClient(client);
  }

  private Interceptor provideCacheInterceptor() {
    return new Interceptor() {
      @Override
      public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());

        // Overwrites whatever Cache-Control the server sent with a max-age of 4 hours, so the
        // cache treats each stored response as fresh for that long.
        CacheControl cacheControl = new CacheControl.Builder()
          .maxAge(CACHE_MAX_AGE_HOURS, TimeUnit.HOURS)
          .build();

        return response.newBuilder()
          .header(CACHE_CONTROL, cacheControl.toString())
          .build();
      }
    };
  }

  private Cache provideCache() {
    // If creating the cache throws, the error is logged and null is returned to provideClient.
    Cache cache = null;
    try {
      cache = new Cache(new File(appContext.getCacheDir(), CACHE_DIR), CACHE_SIZE);
    } catch (Exception e) {
      WTL.e("Could not create cache");
    }
    return cache;
  }
}
