/*
 * Drives the country-change flow under Robolectric with a lazily created application and a
 * class-wide backend rule, resetting singletons before each test. A helper writes a stored country
 * that differs from the server's, starts the launcher activity and follows the started activities
 * to the last one. The tests check that the changed-country screen appears with the server's
 * country as an extra and a visible restart button. They also check that the restart button
 * schedules an alarm for the splash and exits the process with status 0, and that a stored AT does
 * not lead to that screen.
 */
package com.rallelor.southpark.country;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.rallelor.southpark.R;

import com.rallelor.southpark.FreshProcess;
import com.rallelor.southpark.backend.BackendServer;
import com.rallelor.southpark.host.Host;
import com.rallelor.southpark.model.CountryCode;
import com.rallelor.southpark.settings.SouthparkPrefs_;
import com.rallelor.southpark.splash.SplashActivity_;

import java.security.Permission;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CountryChangedActivityTest {
    @ClassRule public static final TestRule BACKEND = BackendServer.rule();

    @Before
    public void newProcess() throws Exception {
        FreshProcess.reset();
    }

    /**
     * The stored country stands for the one of an earlier session; the server now answers another. Follows the screens
     * the app starts, as the phone does (the splash may start Home first, whose own check then brings the changed
     * screen on top), and gives the one shown last.
     */
    private static Activity shownAfterStoredCountry(String stored) throws Exception {
        // getApplication creates the app first, and apply writes the stored value before any
        // activity is started.
        new SouthparkPrefs_(RuntimeEnvironment.getApplication()).edit().countryCode().put(stored).apply();
        return Host.followStartedActivities(Host.startLauncherActivity());
    }

    @Test
    public void changedServerCountryShowsCountryChangedScreen() throws Exception {
        Activity screen = shownAfterStoredCountry("CH");
        assertEquals(CountryChangedActivity_.class, screen.getClass());
        assertEquals(new CountryCode(BackendServer.COUNTRY), screen.getIntent().getParcelableExtra("firstTimeChangedCountry"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.button_restart_app).getVisibility());
    }

    @Test
    public void restartSetsAnAlarmForTheSplashAndEndsTheProcess() throws Exception {
        Activity screen = shownAfterStoredCountry("CH");
        SecurityManager none = System.getSecurityManager();
        // This manager turns System.exit into a SecurityException so the test JVM keeps running.
        // The empty checkPermission allows everything else, including putting the old manager back
        // in finally.
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(Permission permission) {}
            @Override public void checkExit(int status) { throw new SecurityException("exit " + status); }
        });
        try {
            screen.findViewById(R.id.button_restart_app).performClick();
            fail("the process goes on");
        } catch (SecurityException exited) {
            assertEquals("exit 0", exited.getMessage());
        } finally {
            System.setSecurityManager(none);
        }
        AlarmManager alarms = (AlarmManager) screen.getSystemService(Context.ALARM_SERVICE);
        // The alarm's PendingIntent is read back through Robolectric shadows to get the intent it
        // will fire.
        Intent restart = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(SplashActivity_.class.getName(), restart.getComponent().getClassName());
        // The flags are masked so that other flags on the intent don't matter; only CLEAR_TASK
        // must be set.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }

    @Test
    public void countryWithTheSameApiKeyIsNoChange() throws Exception {
        assertNotEquals(CountryChangedActivity_.class, shownAfterStoredCountry("AT").getClass());
    }
}
