/*
 * Retrofit endpoint that fetches the playlist feed JSON for one video id in the pmd format and
 * emits it as a ProgressiveVideoStream Observable.
 */
package com.rallelor.southpark.network.video;

import com.rallelor.southpark.model.ProgressiveVideoStream;

import retrofit.http.GET;
import retrofit.http.Path;

import rx.Observable;

public interface FallbackProgressiveStreamService {

  @GET("/playlist_feeds/{videoId}.json?video_format=pmd")
  Observable<ProgressiveVideoStream> getStreamByVideoId(@Path("videoId") String videoId);

}
