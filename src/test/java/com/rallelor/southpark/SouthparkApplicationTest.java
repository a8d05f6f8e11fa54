/*
 * Runs app-start checks under Robolectric with the application created lazily, so the first
 * RuntimeEnvironment.getApplication() call in a test is the app start. The backend rule serves the
 * whole class, and each test first resets singletons through FreshProcess. The tests check the
 * stored country and language together with the push tags, the tags after a restart in another
 * country, and that the launcher activity is the splash.
 */
package com.rallelor.southpark;

import com.rallelor.southpark.backend.BackendServer;
import com.rallelor.southpark.host.Host;
import com.rallelor.southpark.settings.SouthparkPrefs_;
import com.rallelor.southpark.splash.SplashActivity_;
import com.urbanairship.UAirship;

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

    @Before
    public void newProcess() throws Exception {
        FreshProcess.reset();
    }

    @Test
    public void appStartStoresServersCountryAndLanguageAndAssignsPushTags() {
        // Reading the application here triggers its lazy creation, so the prefs hold what the
        // start stored.
        SouthparkPrefs_ prefs = new SouthparkPrefs_(RuntimeEnvironment.getApplication());
        assertTrue(prefs.countryCode().exists());
        assertEquals(BackendServer.COUNTRY, prefs.countryCode().get());
        assertEquals("en", prefs.languageSelection().get());
        // The tags are compared as whole sets, so any extra or stale tag fails the test.
        assertEquals(new HashSet<>(Arrays.asList("geo_" + BackendServer.COUNTRY, "apikey_spde0001", "subscription_notsubscribed")),
                UAirship.shared().getPushManager().getTags());
    }

    @Test
    public void restartInAnotherCountryReplacesTheGeoTagKeptFromTheLastStart() throws Exception {
        RuntimeEnvironment.getApplication(); // the first start, in DE
        System.setProperty("backend.country", "AT");
        // The property is restored in finally, so a failing restart cannot leave AT in place for
        // later tests.
        try {
            Host.restartApp();
        } finally {
            System.setProperty("backend.country", BackendServer.COUNTRY);
        }
        assertEquals(new HashSet<>(Arrays.asList("geo_AT", "apikey_spde0001", "subscription_notsubscribed")),
                UAirship.shared().getPushManager().getTags());
    }

    @Test
    public void applicationIsCreatedAndLauncherActivityStarts() throws Exception {
        assertSame(RuntimeEnvironment.getApplication(), SouthparkApplication_.getInstance());
        assertTrue(Host.startLauncherActivity() instanceof SplashActivity_);
    }
}
