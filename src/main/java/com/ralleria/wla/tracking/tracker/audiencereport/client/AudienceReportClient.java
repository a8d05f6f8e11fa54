package com.ralleria.wla.tracking.tracker.audiencereport.client;

import rx.Observable;

/**
 * Client that sends an app startup hit to {@code http://visitanalytics.userreport.com}
 * and emits the response body.
 */
public interface AudienceReportClient {

    /**
     * Send request to observe an app startup
     *
     * @param randomCacheBuster which is a string parameter implementation specific
     * @return creates observable with a sent request's result
     */
    Observable<String> sendAppStartupRequest(String randomCacheBuster);

}
