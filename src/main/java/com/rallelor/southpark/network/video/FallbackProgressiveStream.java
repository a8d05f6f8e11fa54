/*
 * Singleton bean that builds one Retrofit adapter against a fixed base URL, using the app-wide
 * Retrofit log level, and creates the stream service from it once in the constructor. Every caller
 * of getService shares that same service instance.
 */
package com.rallelor.southpark.network.video;

import com.rallelor.southpark.network.RestUtils;

import org.androidannotations.annotations.EBean;

import retrofit.RestAdapter;

@EBean(scope = EBean.Scope.Singleton)
public class FallbackProgressiveStream {

  private final static String BASE_URL = "http://streams.example/api/v2";
  private final FallbackProgressiveStreamService fallbackProgressiveStreamService;

  public FallbackProgressiveStream() {
    RestAdapter restAdapter = new RestAdapter.Builder()
        .setLogLevel(RestUtils.getRetrofitLogLevel())
        .setEndpoint(BASE_URL)
        .build();

    // Retrofit generates the implementation of the annotated interface here.
    fallbackProgressiveStreamService = restAdapter.create(FallbackProgressiveStreamService.class);
  }

  /**
   * Return api service associated with this network module.
   */
  public FallbackProgressiveStreamService getService() {
    return fallbackProgressiveStreamService;
  }
}
