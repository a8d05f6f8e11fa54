/*
 * Immutable holder for one progressive video URL, filled by Gson from the JSON field "src".
 */
package com.rallelor.southpark.model;

import com.google.gson.annotations.SerializedName;

public final class ProgressiveVideoStream {

  @SerializedName("src")
  private final String videoUrl;

  public ProgressiveVideoStream(String url) {
    videoUrl = url;
  }

  public String get() {
    return videoUrl;
  }

}
