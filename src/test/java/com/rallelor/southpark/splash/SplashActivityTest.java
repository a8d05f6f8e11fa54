package com.rallelor.southpark.splash;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.rallelor.southpark.R;
import com.rallelor.southpark.backend.BackendServer;
import com.rallelor.southpark.home.HomeActivity_;
import com.rallelor.southpark.host.Host;
import com.rallelor.southpark.settings.SouthparkPrefs_;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @ClassRule public static final TestRule BACKEND = BackendServer.rule();

    @Test
    public void opensHomeOnGoodData() throws Exception {
        Activity splash = Host.startLauncherActivity();
        Intent next = null;
        // The splash stays at least MIN_SPLASH_DURATION seconds.
        for (int i = 0; i < 100 && next == null; i++) {
            Host.idle();
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertEquals(HomeActivity_.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void showsCountryNotSupportedOutsideTheList() throws Exception {
        assertError("US", R.string.error_country_not_supported);
    }

    @Test
    public void showsOfflineWhenServerIsDown() throws Exception {
        BackendServer.stop();
        try {
            assertError(BackendServer.COUNTRY, R.string.error_internet_offline);
        } finally {
            BackendServer.start();
        }
    }

    private static void assertError(String storedCountry, int message) throws Exception {
        new SouthparkPrefs_(RuntimeEnvironment.getApplication()).edit().countryCode().put(storedCountry).apply();
        Activity splash = Host.startLauncherActivity();
        TextView errorMsg = splash.findViewById(R.id.errorMsg);
        assertEquals(View.VISIBLE, errorMsg.getVisibility());
        assertEquals(splash.getString(message), errorMsg.getText().toString());
        assertFalse(splash.isFinishing());
    }
}
