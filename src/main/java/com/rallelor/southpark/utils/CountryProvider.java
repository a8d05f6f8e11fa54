package com.rallelor.southpark.utils;

import android.content.Context;
import android.text.TextUtils;

import com.rallelor.southpark.R;
import com.rallelor.southpark.model.CountryCode;
import com.rallelor.southpark.network.geo.GeoClient;
import com.rallelor.southpark.settings.SouthparkPrefs_;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.sharedpreferences.Pref;

import rx.Observable;

/**
 * This is a helper utility class to determine the geolocation of a user
 * as well as setting all the according locations parameters (country code, content language).
 */
@EBean(scope = EBean.Scope.Singleton)
public class CountryProvider {

    private static final String TAG = CountryProvider.class.getSimpleName();

    @Bean
    GeoClient geoClient;

    @RootContext
    protected Context context;

    @Pref
    SouthparkPrefs_ prefs;

    private static final int TIMEOUT_GEO_CALL_SECONDS = 30;
    private static final String DEFAULT_LANGUAGE_IF_ANYTHINGS_ELSE_MATCH = "en";

    /**
     * Synchronously retrieves the country code of the specified user and sets up all according settings/preferences for its locale.
     * <p/>
     * <strong>IMPORTANT:</strong> This method MUST get called on a background Thread. If you call this on the Main Thread it will
     * freeze up the UI.
     */
    public void setupSynchronously() {
        // The order matters: the country code is resolved and stored first, because the content
        // language and the video permission both depend on it.
        String countryCode = setupCountryCode();
        setupContentLanguage(countryCode);
        setupLocationPermissionState(countryCode);
    }

    /**
     * Asynchronously retrieves the country code of the specified user and sets up the permission settings.
     *
     * @return An Observable that emits a Boolean depending on whether the user is allowed to view content
     */
    public Observable<Boolean> checkSetIsUserAllowedToPlayVideoAsync() {
        // The side subscription stores the permission in the preferences. The returned observable
        // maps each emitted code to the same allow check for the caller. A failed lookup reaches the
        // caller through the returned observable, so the side subscription ignores it.
        Observable<CountryCode> observableCountryCode = geoClient.getCountryCodeAsync();
        observableCountryCode.subscribe(countryCode -> setupLocationPermissionState(countryCode.get()), throwable -> { });
        return observableCountryCode.flatMap(countryCode -> Observable.just(isCountryCodeAllowed(countryCode.get())));
    }

    /**
     * Get the user's country code from the network (falling back to the stored one) and insert it into the preferences.
     *
     * @return The user's country code.
     */
    private String setupCountryCode() {
        // Starts empty so the finally block falls back to the stored code on a timeout, any other
        // failure, or an empty network result.
        String countryCode = "";
        try {
            // Blocks for up to TIMEOUT_GEO_CALL_SECONDS (30 s), which is why setupSynchronously
            // must run off the main thread.
            CountryCode cc = geoClient.getCountryCodeSync(TIMEOUT_GEO_CALL_SECONDS, TimeUnit.SECONDS).first();
            countryCode = cc.get();
        } catch (TimeoutException te) {
            WTL.e(TAG, "Cannot get country code, timeout. Trying to get from settings...");
        } catch (Throwable t) {
            WTL.e(TAG, t.getMessage());
        } finally {
            // If the stored code is empty too, the empty string is kept and saved below.
            if (TextUtils.isEmpty(countryCode)) {
                countryCode = prefs.countryCode().get();
            }
        }
        WTL.d(TAG, "Country : " + countryCode);
        // The result is written back even when it came from the stored fallback.
        prefs.edit().countryCode().put(countryCode).apply();
        return countryCode;
    }

    /**
     * Sets the content language for the feed. If there is no valid or supported
     * language is available, it will set the default language based on the user's country code
     *
     * @param userCountryCode The user's country code which can be generated via {@link #setupCountryCode()}
     */
    private void setupContentLanguage(String userCountryCode) {
        List<String> supportedLanguages = Arrays.asList(context.getResources().getStringArray(R.array.feed_supported_languages));
        String preferredLanguage = Locale.getDefault().getLanguage().toLowerCase();
        String languageAsString;
        // A supported device language wins over the mapping by country. The country mapping is
        // consulted only otherwise.
        if (supportedLanguages.contains(preferredLanguage)) {
            languageAsString = preferredLanguage;
        } else {
            languageAsString = getDefaultLanguageFor(userCountryCode);
        }
        WTL.d(TAG, "Language : " + languageAsString);
        prefs.edit().languageSelection().put(languageAsString).apply();
    }

    /**
     * Retrieves the default language for the specified country code. Uses a helper map provided
     * by the {@link SouthparkUtils#parseMapFromResources(List)} method.
     *
     * @param countryCode The user's country code (e.g. 'de', 'us', ...)
     * @return The language code that matches the country (e.g. 'de', 'en', ...)
     */
    private String getDefaultLanguageFor(String countryCode) {
        List<String> helperList = Arrays.asList(context.getResources().getStringArray(R.array
                .feed_default_languages_by_country));
        HashMap<String, String> countryLanguageMap = SouthparkUtils.parseMapFromResources(helperList);
        // Falls back to "en" when the country code is not a key in the parsed resource map,
        // including when the code is empty.
        String languageAsString = DEFAULT_LANGUAGE_IF_ANYTHINGS_ELSE_MATCH;
        if (countryLanguageMap.containsKey(countryCode)) {
            languageAsString = countryLanguageMap.get(countryCode);
        }
        return languageAsString;
    }

    private void setupLocationPermissionState(String userCountryCode) {
        boolean isUserAllowedToLaunchVideo = isCountryCodeAllowed(userCountryCode);
        WTL.d(TAG, "Is user allowed to watch videos : " + isUserAllowedToLaunchVideo);
        prefs.edit().isUserAllowedToPlayVideo().put(isUserAllowedToLaunchVideo).apply();
    }

    /**
     * Determines whether the specified country code is allowed to launch videos or not.
     * If geoblocking is not enabled, then will return true.
     *
     * @param countryCode The user's country code
     * @return A {@link boolean} that indicates whether a user is allowed to watch videos.
     */
    private boolean isCountryCodeAllowed(String countryCode) {
        List<String> allowedCountryCodes = Arrays.asList(context.getResources().getStringArray(R.array.app_supported_countries));
        boolean isGeoBlockingEnabled = true;
        // With the flag fixed to true, only exact, case-sensitive membership in
        // app_supported_countries decides the result.
        return !isGeoBlockingEnabled || allowedCountryCodes.contains(countryCode);
    }
}
