/*
 * Singleton that resolves the user's country and content language and applies geo-blocking.
 * setupSynchronously runs once at startup. It blocks on GeoClient, falls back to the stored
 * country when the lookup yields nothing, and then stores both country and language in
 * preferences. The asynchronous methods re-query GeoClient. They map each result to an allowed
 * flag or filter it down to genuine country changes, using the country-to-API-key map from
 * resources.
 */
package com.rallelor.southpark.country;

import android.content.Context;
import android.text.TextUtils;

import com.rallelor.southpark.BuildConfig;
import com.rallelor.southpark.R;
import com.rallelor.southpark.model.CountryCode;
import com.rallelor.southpark.network.geo.GeoClient;
import com.rallelor.southpark.settings.SouthparkPrefs_;
import com.rallelor.southpark.utils.SouthparkUtils;
import com.rallelor.southpark.utils.WTL;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.sharedpreferences.Pref;

import rx.Observable;
import rx.functions.Func1;

@EBean(scope = EBean.Scope.Singleton)
public class CountryProvider {
  private static final int TIMEOUT_GEO_CALL_SECONDS = 30;
  private static final String DEFAULT_LANGUAGE_IF_ANYTHINGS_ELSE_MATCH = "en";
  private static final String TAG = CountryProvider.class.getSimpleName();

  @RootContext protected Context context;
  @Bean GeoClient geoClient;
  @Pref SouthparkPrefs_ prefs;

  /**
   * Country must be resolved first because the language fallback depends on it.
   */
  public void setupSynchronously() {
    String countryCode = setupCountryCode();
    setupContentLanguage(countryCode);
  }

  public Observable<Boolean> checkSetIsUserAllowedToPlayVideoAsync() {
    return geoClient.getCountryCodeAsync().flatMap(new Func1<CountryCode, Observable<? extends Boolean>>() {
      @Override public Observable<? extends Boolean> call(CountryCode countryCode) {
        return Observable.just(isCountryCodeAllowed(countryCode.get()));
      }
    });
  }

  public Observable<CountryCode> getCountryCodeAsync() {
    return geoClient.getCountryCodeAsync();
  }

  /**
   * Emits only countries treated as changed. This is true when either code is null. It is also
   * true when the codes differ and the server country has no API key or a different key from the
   * current one. For example, two different countries that map to the same API key are not treated
   * as changed.
   */
  public Observable<CountryCode> isCountryChanged(final CountryCode currentCountry) {
    final Map<String, String> countryCodesWithApiKeysMap =
        SouthparkUtils.parseMapFromResources(Arrays.asList(context.getResources().getStringArray(R.array.sensei_api_keys)));
    return geoClient.getCountryCodeAsync().
        filter(new Func1<CountryCode, Boolean>() {
          @Override public Boolean call(CountryCode countryFromServer) {
            boolean countryChanged = true;
            if (countryFromServer != null && currentCountry != null) {
              String countryFromServerApiKey = countryCodesWithApiKeysMap.get(countryFromServer.get());
              String currentCountryApiKey = countryCodesWithApiKeysMap.get(currentCountry.get());
              boolean countriesAreDifferent = !countryFromServer.equals(currentCountry);
              boolean apiKeysAreDifferent = countryFromServerApiKey == null || !countryFromServerApiKey.equals(currentCountryApiKey);
              countryChanged = countriesAreDifferent && apiKeysAreDifferent;
            }
            return countryChanged;
          }
        });
  }

  private String setupCountryCode() {
    String countryCode = "";
    try {
        // Waits at most 30 seconds for the first emitted code.
        countryCode = geoClient.getCountryCodeSync(TIMEOUT_GEO_CALL_SECONDS, TimeUnit.SECONDS).first().get();
    } catch (TimeoutException e) {
      WTL.e(TAG, "Cannot get country code, timeout. Trying to get from settings...");
    } catch (Throwable t) {
      WTL.e(TAG, t.getMessage());
    } finally {
      // Runs after a timeout, any other Throwable, or an empty result. The stored country becomes
      // the fallback, and it is then written back unchanged.
      if (TextUtils.isEmpty(countryCode)) {
        countryCode = prefs.countryCode().get();
      }
    }
    WTL.d(TAG, "Country : " + countryCode);
    prefs.edit().countryCode().put(countryCode).apply();

    return countryCode;
  }

  private void setupContentLanguage(String countryCode) {
    List<String> validContentLanguages = Arrays.asList(context.getResources().getStringArray(R.array.feed_supported_languages));
    String deviceLanguage = Locale.getDefault().getLanguage().toLowerCase();
    boolean deviceLanguageIsSupported = validContentLanguages.contains(deviceLanguage);
    // For example, device language "fr" is used only if it appears in feed_supported_languages;
    // otherwise the country's default applies.
    String contentLanguage = deviceLanguageIsSupported ? deviceLanguage : getDefaultLanguageFor(countryCode);
    WTL.d(TAG, "Language : " + contentLanguage);
    prefs.edit().languageSelection().put(contentLanguage).apply();
  }

  private String getDefaultLanguageFor(String countryCode) {
    List<String> defaultLanguagesByCountry =
        Arrays.asList(context.getResources().getStringArray(R.array.feed_default_languages_by_country));
    Map<String, String> languagesMap = SouthparkUtils.parseMapFromResources(defaultLanguagesByCountry);
    // Countries missing from the resource map get "en".
    return languagesMap.containsKey(countryCode) ? languagesMap.get(countryCode) : DEFAULT_LANGUAGE_IF_ANYTHINGS_ELSE_MATCH;
  }

  /**
   * Returns true for any country when geo-blocking is switched off in BuildConfig; otherwise only
   * listed countries pass.
   */
  public boolean isCountryCodeAllowed(String countryCode) {
    boolean geoBlockingIsNotEnabled = !BuildConfig.ENABLE_GEO_BLOCKING;
    List<String> validCountryCodes = Arrays.asList(context.getResources().getStringArray(R.array.app_supported_countries));
    return geoBlockingIsNotEnabled || validCountryCodes.contains(countryCode);
  }
}
