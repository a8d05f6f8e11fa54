/*
 * Builds a Retrofit proxy for fetching a fallback MP4 video playlist by video id from the given
 * host. One constructor defaults to an OkHttp-backed client, and the other accepts any Retrofit
 * Client. The constructed proxy is stored once and reused for every request.
 */
package com.rallelor.southpark.network.video;

import com.rallelor.southpark.model.FallbackMp4Video;
import com.rallelor.southpark.network.RestUtils;

import retrofit.RestAdapter;
import retrofit.client.Client;
import retrofit.client.OkClient;
import retrofit.http.Path;

import rx.Observable;

public class FallbackVideoClient {
    private final FallbackVideoService fallbackVideoService;

    public FallbackVideoClient(String baseVideoHostUrl) {
        this(new OkClient(), baseVideoHostUrl);
    }

    public FallbackVideoClient(Client client, String baseVideoHostUrl) {
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setLogLevel(RestUtils.getRetrofitLogLevel())
                .setClient(client)
                .setEndpoint(baseVideoHostUrl)
                .build();
        fallbackVideoService = restAdapter.create(FallbackVideoService.class);
    }

    /**
     * Delegates to the proxy, which puts videoId into the path; the Observable it returns performs
     * the request only when subscribed.
     */
    public Observable<FallbackMp4Video> getVideoByRiptide(@Path("videoId") String videoId) {
        return fallbackVideoService.getVideoByRiptide(videoId);
    }
}
