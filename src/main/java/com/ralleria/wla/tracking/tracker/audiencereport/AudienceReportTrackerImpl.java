/*
 * Sends an app startup hit through an AudienceReportClient, using the current time as a
 * cache-busting value, and only logs the outcome; it needs no setup, so initialization does
 * nothing and isInitialized always reports true.
 */
package com.ralleria.wla.tracking.tracker.audiencereport;

import com.ralleria.wla.tracking.exception.WLATrackingException;
import com.ralleria.wla.tracking.tracker.TrackerConfiguration;
import com.ralleria.wla.tracking.tracker.audiencereport.client.AudienceReportClient;
import com.ralleria.wla.tracking.tracker.audiencereport.client.AudienceReportClientRetrofit;
import com.ralleria.wla.tracking.utils.WTL;

import retrofit.client.OkClient;

import rx.Scheduler;
import rx.schedulers.Schedulers;

public class AudienceReportTrackerImpl implements AudienceReportTracker {

    private static final String TAG = AudienceReportTrackerImpl.class.getSimpleName();

    private final AudienceReportClient client;
    private final Scheduler subscribeOnScheduler;
    private final Scheduler observeOnScheduler;

    /**
     * Runs both the request and its callbacks on the RxJava io scheduler, with a Retrofit client
     * over OkHttp.
     */
    public AudienceReportTrackerImpl() {
        this(Schedulers.io(), Schedulers.io(), createDefaultClient());
    }

    /**
     * The observe-on scheduler comes before the subscribe-on scheduler in the argument order; both
     * schedulers and the client can be supplied here.
     */
    public AudienceReportTrackerImpl(Scheduler observeOnScheduler, Scheduler subscribeOnScheduler, AudienceReportClient client) {
        this.observeOnScheduler = observeOnScheduler;
        this.subscribeOnScheduler = subscribeOnScheduler;
        this.client = client;
    }

    @Override
    public void initialize() {
        //Tracker do not need an initialization
    }

    @Override
    public void initialize(TrackerConfiguration configuration) throws WLATrackingException {
        WTL.w(TAG, "Config is not used, you can use  initialize()");
        initialize();
    }

    @Override
    public boolean isInitialized() {
        return true;
    }

    @Override
    public void trackAppStartup() {
        // Milliseconds since the epoch as a decimal string, sent as the rnd query value and
        // repeated in the success log.
        final String timestamp = String.valueOf(System.currentTimeMillis());
        // Nothing is returned: the response body is dropped and only the error message is logged.
        client.sendAppStartupRequest(timestamp)
                .observeOn(observeOnScheduler)
                .subscribeOn(subscribeOnScheduler)
                .subscribe(
                        (response) -> {WTL.d(TAG, "App startup report sent, random:" + timestamp);},
                        (exception) -> {WTL.e(TAG, "Error " + exception.getMessage());});
    }

    private static AudienceReportClient createDefaultClient() {
        return new AudienceReportClientRetrofit(new OkClient());
    }

}
