package com.rallelor.southpark;

import com.rallelor.southpark.country.CountryProvider_;
import com.rallelor.southpark.network.api.ApiClient_;
import com.rallelor.southpark.network.geo.GeoClient_;
import com.rallelor.southpark.tracking.Tracker_;
import com.rallelor.southpark.utils.SouthparkImageLoader_;
import com.ralleria.wla.tracking.ApplicationTrackerEmpty;
import com.ralleria.wla.tracking.ApplicationTrackerFactory;
import com.ralleria.wla.tracking.ApplicationTrackerSharedPreferences;
import com.ralleria.wla.tracking.ApplicationTrackerSynchronous;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

/**
 * On the phone each app start is a new process. Tests share one: with {@code @LazyApplication(LazyLoad.ON)},
 * call this in {@code @Before} so the app's singleton beans (and their cache, prefs and context) and the tracking
 * library's singletons are made anew by this test's application instead of an earlier test's.
 */
public final class FreshProcess {
    private FreshProcess() {}

    public static void reset() throws Exception {
        for (Class<?> bean : new Class<?>[] {ApiClient_.class, GeoClient_.class, CountryProvider_.class, Tracker_.class, SouthparkImageLoader_.class}) {
            Field instance = bean.getDeclaredField("instance_");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        for (Class<?> single : new Class<?>[] {ApplicationTrackerFactory.class, ApplicationTrackerSynchronous.class,
                ApplicationTrackerSharedPreferences.class, ApplicationTrackerEmpty.class}) {
            Field instance = single.getDeclaredField("INSTANCE");
            Constructor<?> make = single.getDeclaredConstructor();
            instance.setAccessible(true);
            make.setAccessible(true);
            instance.set(null, make.newInstance());
        }
        Field nuggAd = Class.forName("ad.nugg.android.NuggAdService").getDeclaredField("sInstance");
        nuggAd.setAccessible(true);
        nuggAd.set(null, null);
    }
}
