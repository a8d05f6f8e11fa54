/*
 * Retrofit interface with a single GET that returns the country code as an Observable.
 */
package com.rallelor.southpark.network.geo;

import com.rallelor.southpark.model.CountryCode;

import retrofit.http.GET;

import rx.Observable;

interface GeoService {

    @GET("/api/v2/utt_info/countrycode")
    Observable<CountryCode> getCountryCode();
}
