/*
 * Drives the home screen's search as a user would: the search icon is clicked once, text is typed
 * into the search field and the main looper is advanced half a second so the delayed search runs.
 * The tests then read the result count, the result grid, the episode screen a tap starts, back
 * navigation, and the error text when the API fails. Each test begins from a fresh process state
 * while the backend server runs for the whole class.
 */
package com.rallelor.southpark.search.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rallelor.southpark.FreshProcess;
import com.rallelor.southpark.R;
import com.rallelor.southpark.backend.BackendServer;
import com.rallelor.southpark.episode.EpisodeActivity_;
import com.rallelor.southpark.home.HomeActivity_;
import com.rallelor.southpark.host.Host;
import com.rallelor.southpark.seasons.ui.SeasonsTest;
import com.rallelor.southpark.network.api.ApiClient_;
import com.rallelor.southpark.settings.SouthparkPrefs_;

import java.time.Duration;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SearchTest {
    @ClassRule public static final TestRule BACKEND = BackendServer.rule();

    /**
     * Created by the first search call and reused by later calls within the same test, so a second
     * search types into the same field.
     */
    private Activity home;

    @Before
    public void newProcess() throws Exception {
        // Runs before each test, so no test sees application state left by the one before.
        FreshProcess.reset();
    }

    private TextView search(String text) throws Exception {
        // Only the first call per test starts the home activity and opens the search field; later
        // calls only replace the text.
        if (home == null) {
            home = Host.start(new Intent(RuntimeEnvironment.getApplication(), HomeActivity_.class));
            home.findViewById(R.id.searchIcon).performClick();
            Host.idle();
        }
        ((EditText) home.findViewById(R.id.searchVideo)).setText(text);
        // Typing settles: the search runs once the text has rested.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Callers read this view's text once the delay has passed.
        return home.findViewById(R.id.resultText);
    }

    @Test
    public void titlePartFindsEpisodesAndTapOpensOne() throws Exception {
        // "dAY" matches regardless of case: two titles contain "day", and the grid lists Snow Day
        // before Last Day.
        assertEquals("2 results", search("dAY").getText().toString());
        RecyclerView grid = home.findViewById(R.id.recyclerSearchVideo);
        assertEquals("Snow Day", ((TextView) grid.getChildAt(0).findViewById(R.id.title)).getText().toString());
        assertEquals("Last Day", ((TextView) grid.getChildAt(1).findViewById(R.id.title)).getText().toString());
        // Tapping the second row must start the episode screen with that episode's id, 303; the -1
        // default makes a missing extra fail the check.
        grid.getChildAt(1).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(EpisodeActivity_.class.getName(), next.getComponent().getClassName());
        assertEquals(303, next.getIntExtra("episodeId", -1));

        // Back while searching closes the search: the icon shows again and the action bar title
        // returns to the app name.
        home.onBackPressed();
        Host.idle();
        assertEquals(View.VISIBLE, home.findViewById(R.id.searchIcon).getVisibility());
        assertEquals(home.getString(R.string.app_name), ((HomeActivity_) home).getSupportActionBar().getTitle());
    }

    @Test
    public void noMatchAndEmptyQueryFindNothing() throws Exception {
        assertEquals("0 results", search("zzz").getText().toString());
        // An empty query also reports "0 results" instead of listing everything; it reuses the
        // screen from the previous search.
        assertEquals("0 results", search("").getText().toString());
    }

    @Test
    public void serverErrorShowsSearchError() throws Exception {
        // Without an API key for the country the content API knows none of its paths.
        new SouthparkPrefs_(RuntimeEnvironment.getApplication()).edit().countryCode().put("XX").apply();
        // Set up again after the stored country changes.
        ApiClient_.getInstance_(RuntimeEnvironment.getApplication()).setup();
        TextView resultText = search("day");
        // The failed request replaces the count with the search error string.
        assertEquals(home.getString(R.string.search_error_occurred), resultText.getText().toString());
    }
}
