/*
 * Builds a Retrofit REST adapter over the supplied HTTP client and turns each startup hit's
 * response into its body text as an RxJava observable.
 */
package com.ralleria.wla.tracking.tracker.audiencereport.client;

import retrofit.RestAdapter;
import retrofit.client.Client;
import retrofit.client.Response;
import retrofit.http.GET;
import retrofit.http.Query;
import retrofit.mime.TypedByteArray;

import rx.Observable;

public class AudienceReportClientRetrofit implements AudienceReportClient {

    private static final String ENDPOINT = "http://visitanalytics.userreport.com";

    interface AudienceReportServiceRetrofit {

        @GET("/hit.gif?t=YOUR_TRACKING_ID")
        Observable<Response> sendAppStartup(@Query("rnd") String randomCacheBuster);

    }

    private final AudienceReportServiceRetrofit service;

    public AudienceReportClientRetrofit(Client client) {
        // Logging is disabled and the endpoint is fixed, so only the transport comes from the
        // caller.
        RestAdapter adapter = new RestAdapter.Builder()
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .setEndpoint(ENDPOINT)
                .setClient(client)
                .build();

        service = adapter.create(AudienceReportServiceRetrofit.class);
    }

    @Override
    public Observable<String> sendAppStartupRequest(String randomCacheBuster) {
        // A null response or body is filtered out, leaving an observable that completes without
        // emitting; otherwise the body must be a TypedByteArray and is decoded with the platform
        // default charset.
        return service.sendAppStartup(randomCacheBuster)
                .filter(response -> response != null)
                .filter(response -> response.getBody() != null)
                .flatMap(response -> Observable.just(bodyFromResponse(response)));
    }

    private String bodyFromResponse(Response response) {
        return new String(((TypedByteArray) response.getBody()).getBytes());
    }
}
