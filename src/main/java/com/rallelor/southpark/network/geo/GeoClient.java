/*
 * Fetches the device's country code from a geo-check endpoint through Retrofit and offers it as an
 * async Observable or a blocking one. The Retrofit proxy is built only in afterFieldsInject, once
 * the framework has injected the context, so both getters rely on that hook having run. As a
 * singleton bean, one proxy is shared by every caller.
 */
package com.rallelor.southpark.network.geo;

import android.content.Context;

import com.rallelor.southpark.R;
import com.rallelor.southpark.model.CountryCode;
import com.rallelor.southpark.network.RestUtils;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import retrofit.RestAdapter;

import rx.Observable;
import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;
import rx.observables.BlockingObservable;
import rx.schedulers.Schedulers;

@EBean(scope = EBean.Scope.Singleton)
public class GeoClient {

    private static final Scheduler DEFAULT_SCHEDULER = Schedulers.io();
    private static final Scheduler DEFAULT_OBSERVE_SCHEDULER = AndroidSchedulers.mainThread();
    @RootContext
    Context context;
    private GeoService geoService;

    @AfterInject
    public void afterFieldsInject() {
        // Runs after injection because building the proxy needs the context to read the base URL
        // resource.
        geoService = initGeoService(context);
    }

    private GeoService initGeoService(Context context) {
        // Log level comes from RestUtils and the endpoint from a string resource, so no URL is
        // hard-coded here.
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setLogLevel(RestUtils.getRetrofitLogLevel())
                .setEndpoint(getBaseUrl(context))
                .build();
        return restAdapter.create(GeoService.class);
    }

    private String getBaseUrl(Context context) {
        return context.getResources().getString(R.string.geo_check_base_url);
    }

    /**
     * The request runs on the io scheduler, and results are delivered on the Android main thread,
     * so subscribers can touch views directly.
     */
    public Observable<CountryCode> getCountryCodeAsync() {
        return geoService.getCountryCode()
                .subscribeOn(DEFAULT_SCHEDULER)
                .observeOn(DEFAULT_OBSERVE_SCHEDULER);
    }

    /**
     * No schedulers are set here. The timeout fails the stream with a TimeoutException if no item
     * arrives within timeoutValue timeoutUnit, and the blocking consumer sees that error when it
     * waits.
     */
    public BlockingObservable<CountryCode> getCountryCodeSync(int timeoutValue, TimeUnit timeoutUnit) throws TimeoutException {
        return geoService.getCountryCode()
                .timeout(timeoutValue, timeoutUnit)
                .toBlocking();
    }
}
