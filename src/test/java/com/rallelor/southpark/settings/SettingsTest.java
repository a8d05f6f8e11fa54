/*
 * Tests the settings and info screens opened from the home activity's drawer, using the seasons
 * tests' tap helper on a row and then starting the activity the home screen asked for. Preference
 * rows are clicked through the shown PreferenceFragmentCompat's list; the test object itself
 * subscribes to the default EventBus to count PreferencesUpdatedEvent posts. The checks cover the
 * stored language, playlists and home screen text switching to German, the continuous playback
 * flag, and each info page's title and server text.
 */
package com.rallelor.southpark.settings;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.preference.CheckBoxPreference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.rallelor.southpark.FreshProcess;
import com.rallelor.southpark.R;
import com.rallelor.southpark.backend.BackendServer;
import com.rallelor.southpark.event.PreferencesUpdatedEvent;
import com.rallelor.southpark.home.HomeActivity_;
import com.rallelor.southpark.host.Host;
import com.rallelor.southpark.model.LocalPlaylist;
import com.rallelor.southpark.network.api.ApiClient_;
import com.rallelor.southpark.seasons.ui.SeasonsTest;
import com.rallelor.southpark.settings.model.InfoPageType;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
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
public class SettingsTest {
    @ClassRule public static final TestRule BACKEND = BackendServer.rule();

    /**
     * Filled by onPreferencesUpdated only while this test object is registered on the bus.
     */
    private final List<Object> updates = new ArrayList<>();
    /**
     * Kept so a test can look at the home screen after a setting changes.
     */
    private Activity home;

    @Before
    public void newProcess() throws Exception {
        FreshProcess.reset();
    }

    /**
     * EventBus finds this handler through the annotation, which is why it must be public.
     */
    @Subscribe
    public void onPreferencesUpdated(PreferencesUpdatedEvent event) {
        updates.add(event);
    }

    /** Opens the drawer's row as a person does and gives the screen it starts. */
    private Activity fromDrawer(int row) throws Exception {
        home = Host.start(new Intent(RuntimeEnvironment.getApplication(), HomeActivity_.class));
        SeasonsTest.tap(home.findViewById(R.id.optionsList), row);
        // If the tap started nothing, getNextStartedActivity gives null and Host.start throws
        // NullPointerException.
        return Host.start(shadowOf(home).getNextStartedActivity());
    }

    private static PreferenceFragmentCompat shown(Activity activity) {
        FragmentManager fragments = ((FragmentActivity) activity).getSupportFragmentManager();
        Fragment info = fragments.findFragmentById(R.id.infoPagesContainer);
        // Info pages put their fragment in their own container; otherwise the preference fragment
        // sits in the content view, and the cast fails if that is something else.
        return (PreferenceFragmentCompat) (info != null ? info : fragments.findFragmentById(android.R.id.content));
    }

    private static void click(Activity activity, int row) {
        RecyclerView list = shown(activity).getListView();
        // The row must already be bound; a null view holder for an off-screen position throws
        // here.
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        Host.idle();
    }

    @Test
    public void otherLanguageIsStoredUsedByTheApiAndReloads() throws Exception {
        // Registered before the screen opens so no event is missed, and unregistered before the
        // assertions.
        EventBus.getDefault().register(this);
        Activity settings = fromDrawer(3);
        // The phone speaks English, so the app started in English; German is the other one.
        click(settings, 0);
        click(settings, 0);
        EventBus.getDefault().unregister(this);

        // The choice must be stored as "de" in the preferences.
        assertEquals("de", new SouthparkPrefs_(settings).languageSelection().get());
        assertTrue(((CheckBoxPreference) shown(settings).findPreference("de_language")).isChecked());
        assertFalse(((CheckBoxPreference) shown(settings).findPreference("en_language")).isChecked());
        // The two clicks must post exactly one update event.
        assertEquals(1, updates.size());
        List<LocalPlaylist> playlist = new ArrayList<>();
        ApiClient_ api = ApiClient_.getInstance_(settings);
        // Episode details feed the playlist request; the playlist id "101-de" shows the API now
        // uses the German language.
        api.getEpisodeDetails(101).flatMap(api::getPlaylist).subscribe(playlist::add);
        Host.idle();
        assertEquals("101-de", playlist.get(0).id);
        // The home screen, still alive behind settings, must show the German title Schneefrei, so
        // it reloaded its content.
        assertTrue(Host.viewTree(home.getWindow().getDecorView()).contains("Schneefrei"));
    }

    @Test
    public void continuousPlaybackIsWhatTheEpisodeScreenReads() throws Exception {
        Activity settings = fromDrawer(3);
        click(settings, 1);
        // One click on row 1 must leave the continuous playback flag on.
        assertTrue(new SouthparkPrefs_(settings).continuousPlaybackEnabled().get());
    }

    @Test
    public void eachInfoPageShowsItsTextFromTheServer() throws Exception {
        Activity info = fromDrawer(4);
        WebView page = info.findViewById(R.id.infoWebView);
        // The texts follow InfoPageType's declaration order, since each type's ordinal is both its
        // row in the list and its index here.
        String[] texts = {"Terms of use of the local stand-in.", "No data leaves this machine.", "Sample catalogue for local runs.",
                "Local stand-in server.", "About ads in the app."};
        for (InfoPageType type : InfoPageType.values()) {
            // Each row opens its page, whose action bar title and loaded HTML are checked; back
            // returns to the list for the next row.
            click(info, type.ordinal());
            assertEquals(info.getString(type.getInfoPageTitleResId()), ((AppCompatActivity) info).getSupportActionBar().getTitle());
            assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains(texts[type.ordinal()]));
            info.onBackPressed();
        }
    }
}
