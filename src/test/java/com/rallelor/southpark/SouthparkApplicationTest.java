package com.rallelor.southpark;

import com.rallelor.southpark.backend.BackendServer;
import com.rallelor.southpark.country.CountryProvider_;
import com.rallelor.southpark.host.Host;
import com.rallelor.southpark.network.api.ApiClient_;
import com.rallelor.southpark.network.geo.GeoClient_;
import com.rallelor.southpark.settings.SouthparkPrefs_;
import com.rallelor.southpark.splash.SplashActivity_;
import com.rallelor.southpark.tracking.Tracker_;
import com.rallelor.southpark.utils.SouthparkImageLoader_;
import com.urbanairship.UAirship;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SouthparkApplicationTest {
    @ClassRule public static final TestRule BACKEND = BackendServer.rule();

    /** Each app start is a new process on the phone: the singleton beans an earlier test's app made go first. */
    @Before
    public void newProcess() throws Exception {
        for (Class<?> bean : new Class<?>[] {ApiClient_.class, GeoClient_.class, CountryProvider_.class, Tracker_.class, SouthparkImageLoader_.class}) {
            Field instance = bean.getDeclaredField("instance_");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    @Test
    public void appStartStoresServersCountryAndLanguageAndAssignsPushTags() {
        SouthparkPrefs_ prefs = new SouthparkPrefs_(RuntimeEnvironment.getApplication());
        assertTrue(prefs.countryCode().exists());
        assertEquals(BackendServer.COUNTRY, prefs.countryCode().get());
        assertEquals("en", prefs.languageSelection().get());
        assertEquals(new HashSet<>(Arrays.asList("geo_" + BackendServer.COUNTRY, "apikey_spde0001", "subscription_notsubscribed")),
                UAirship.shared().getPushManager().getTags());
    }

    @Test
    public void applicationIsCreatedAndLauncherActivityStarts() throws Exception {
        assertSame(RuntimeEnvironment.getApplication(), SouthparkApplication_.getInstance());
        assertTrue(Host.startLauncherActivity() instanceof SplashActivity_);
    }
}
