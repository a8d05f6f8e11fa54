/*
 * Robolectric tests for the splash launcher activity. With good backend data it must start the
 * home activity and finish. With a stored country outside the supported list, or with the backend
 * down, it must stay open and show the matching error text. Each test resets the process state and
 * starts the backend before it runs, and stops the backend afterwards.
 */
package com.rallelor.southpark.splash;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.rallelor.southpark.R;
import com.rallelor.southpark.FreshProcess;
import com.rallelor.southpark.backend.BackendServer;
import com.rallelor.southpark.home.HomeActivity_;
import com.rallelor.southpark.host.Host;
import com.rallelor.southpark.network.api.ApiClient_;
import com.rallelor.southpark.settings.SouthparkPrefs_;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SplashActivityTest {
    // Started here, in the sandbox (a ClassRule runs outside it), so that a test can stop it.
    @Before
    public void newProcess() throws Exception {
        FreshProcess.reset();
        BackendServer.start();
    }

    @After
    public void stopServer() {
        // Runs after every test, including the one that stopped the server itself.
        BackendServer.stop();
    }

    @Test
    public void opensHomeOnGoodData() throws Exception {
        // A cold test JVM answers slower than DATA_LOADING_TIMEOUT allows: one request first, which the app caches.
        List<Object> loaded = new ArrayList<>();
        // The subscriber only collects the emitted value; the loop below idles until one arrives,
        // so the data is cached before the splash asks for it.
        ApiClient_.getInstance_(RuntimeEnvironment.getApplication()).getTeaserCollection().subscribe(loaded::add);
        while (loaded.isEmpty()) Host.idle();
        Activity splash = Host.startLauncherActivity();
        Intent next = null;
        // The splash stays at least MIN_SPLASH_DURATION seconds.
        for (int i = 0; i < 100 && next == null; i++) {
            Host.idle();
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertEquals(HomeActivity_.class.getName(), next.getComponent().getClassName());
        // The splash must finish once it hands over to home, so it is gone from the back stack.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void showsCountryNotSupportedOutsideTheList() throws Exception {
        assertError("US", R.string.error_country_not_supported);
    }

    @Test
    public void showsOfflineWhenServerIsDown() throws Exception {
        // Stopped before the activity starts, so the splash's data request finds no server.
        BackendServer.stop();
        assertError(BackendServer.COUNTRY, R.string.error_internet_offline);
    }

    /**
     * Writes the country, starts the splash, then idles up to 10 rounds until errorMsg is VISIBLE.
     * It checks the text against the given string resource and that the splash did not finish.
     */
    private static void assertError(String storedCountry, int message) throws Exception {
        // apply() updates the in-memory prefs at once, so the splash started next reads this
        // country.
        new SouthparkPrefs_(RuntimeEnvironment.getApplication()).edit().countryCode().put(storedCountry).apply();
        Activity splash = Host.startLauncherActivity();
        TextView errorMsg = splash.findViewById(R.id.errorMsg);
        for (int i = 0; i < 10 && errorMsg.getVisibility() != View.VISIBLE; i++) Host.idle();
        assertEquals(View.VISIBLE, errorMsg.getVisibility());
        assertEquals(splash.getString(message), errorMsg.getText().toString());
        assertFalse(splash.isFinishing());
    }
}
