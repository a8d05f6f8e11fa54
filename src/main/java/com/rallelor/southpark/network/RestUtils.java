/*
 * Selects Retrofit's log level from the build type: full request and response logging for debug
 * builds, none otherwise.
 */
package com.rallelor.southpark.network;

import com.rallelor.southpark.BuildConfig;

import retrofit.RestAdapter;

public final class RestUtils {

  private static final String DEBUG_BUILD_TYPE = "debug";

  private RestUtils() {
  }

  public static RestAdapter.LogLevel getRetrofitLogLevel() {
    return BuildConfig.BUILD_TYPE.equals(DEBUG_BUILD_TYPE) ? RestAdapter.LogLevel.FULL : RestAdapter.LogLevel.NONE;
  }

}
