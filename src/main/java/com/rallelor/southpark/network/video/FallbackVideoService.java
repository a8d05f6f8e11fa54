/*
 * Retrofit interface that GETs the playlist feed JSON for a video id, with the pmd video format
 * passed as a query parameter.
 */
package com.rallelor.southpark.network.video;

import com.rallelor.southpark.model.FallbackMp4Video;

import retrofit.http.GET;
import retrofit.http.Path;

import rx.Observable;

interface FallbackVideoService {

    @GET("/playlist_feeds/{videoId}.json?video_format=pmd")
    Observable<FallbackMp4Video> getVideoByRiptide(@Path("videoId") String videoId);
}
