/*
 * Supplies a do-nothing setup hook and an OkHttp interceptor that passes each request through
 * unchanged.
 */
package com.rallelor.southpark.stetho;

import android.content.Context;

import com.squareup.okhttp.Interceptor;

public final class StethoInitializer {

  private StethoInitializer() {
    // no op
  }

  public static void init(Context context) {
    // no op
  }

  public static Interceptor getInterceptor() {
    return chain -> chain.proceed(chain.request());
  }
}
