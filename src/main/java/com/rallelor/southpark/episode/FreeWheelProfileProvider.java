/*
 * Builds the ad profile for video playback from string and integer resources, a site-section id
 * formatted with the lower-cased country code, and the device's advertising id.
 * getFreeWheelProfile wraps the synchronous build in an Observable that is subscribed on the io
 * scheduler and observed on the main thread. The first profile built is kept in a field and
 * returned on every later call. So a later call with a different country code still gets the first
 * profile's site-section id.
 */
package com.rallelor.southpark.episode;

import android.content.Context;
import android.provider.Settings;
import android.support.annotation.NonNull;

import com.rallelor.southpark.R;
import com.rallelor.southpark.utils.WTL;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.ralleria.wla.player.freewheel.WLAFreeWheelProfile;

import java.io.IOException;
import java.util.Locale;

import org.androidannotations.annotations.EBean;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@EBean
public class FreeWheelProfileProvider {

    private final Context appContext;
    private WLAFreeWheelProfile wlaFreeWheelProfile;

    public FreeWheelProfileProvider(Context appContext) {
        this.appContext = appContext;
    }

    public Observable<WLAFreeWheelProfile> getFreeWheelProfile(String countryCode) {
        return Observable.create(new Observable.OnSubscribe<WLAFreeWheelProfile>() {
            @Override
            public void call(Subscriber<? super WLAFreeWheelProfile> subscriber) {
                subscriber.onNext(getFreeWheelProfileSync(countryCode));
                subscriber.onCompleted();
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    private WLAFreeWheelProfile getFreeWheelProfileSync(final String countryCode) {
        if(wlaFreeWheelProfile == null) {
            String siteSectionId = prepareSSID(appContext, countryCode);
            String googleAdId = getGoogleId();
            String adsUrl = appContext.getString(R.string.fw_ads_url);
            int networkId = appContext.getResources().getInteger(R.integer.fw_network_id);
            String profile = appContext.getString(R.string.fw_profile);
            String videoAssetId = appContext.getString(R.string.fw_video_asset_id);
            wlaFreeWheelProfile = new WLAFreeWheelProfile(adsUrl, networkId, profile, siteSectionId, videoAssetId, googleAdId);
        }
        return wlaFreeWheelProfile;
    }

    @NonNull
    public static String prepareSSID(Context appContext, String countryCode) {
        // Locale.US keeps lower-casing independent of the device locale, so "US" becomes "us" even
        // under a locale where "I" lower-cases differently.
        return appContext.getString(R.string.fw_siteSectionId, countryCode.toLowerCase(Locale.US));
    }

    /**
     * Asks Play services for the advertising id. On an I/O failure, or when Play services is
     * missing or needs repair, it falls back to the device's ANDROID_ID setting.
     */
    private String getGoogleId() {
        String id;
        try {
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(appContext);
            id = adInfo.getId();
        } catch (IOException | GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException e) {
            WTL.e("", "No google id, going with workaround", e);
            // Use workaround
            id = Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
            WTL.d("ID = " + id);
        }
        return id;
    }
}
