/*
 * Tests the seasons screen inside the home activity against the local backend: opening it from the
 * drawer, opening a season passed as the deep-link extra, tapping an episode, an empty season
 * page, the offline error, and restoring the chosen page after the activity is recreated without
 * its presenter. Helpers find the seasons fragment by its tag, pick the pager page that sits at
 * the current scroll offset, and join the visible episode titles in child order. The tap helper is
 * public because the settings tests open drawer rows with it too.
 */
package com.rallelor.southpark.seasons.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.rallelor.southpark.R;
import com.rallelor.southpark.backend.BackendServer;
import com.rallelor.southpark.episode.EpisodeActivity_;
import com.rallelor.southpark.FreshProcess;
import com.rallelor.southpark.home.HomeActivity_;
import com.rallelor.southpark.host.Host;
import com.rallelor.southpark.model.Season;
import com.rallelor.southpark.network.api.ApiClient_;
import com.rallelor.southpark.seasons.SeasonPagerItemView;
import com.rallelor.southpark.seasons.SeasonPagerItemView_;
import com.rallelor.southpark.settings.SouthparkPrefs_;

import java.time.Duration;

import nucleus.factory.PresenterStorage;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SeasonsTest {
    @ClassRule public static final TestRule BACKEND = BackendServer.rule();

    /** Each test is a new process: the singleton beans an earlier test's app made go first. */
    @Before
    public void newProcess() throws Exception {
        FreshProcess.reset();
    }

    /** A finger's tap on the row at this adapter position. */
    public static void tap(RecyclerView list, int position) {
        // The row must be laid out: for a position not on screen findViewByPosition gives null and
        // the next line throws NullPointerException.
        View row = list.getLayoutManager().findViewByPosition(position);
        // The touch lands on the row's centre in the list's coordinates, e.g. a row at left 0 and
        // width 360 gives x 180.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event follows the down by 50 ms, short enough to count as a tap rather than a
        // long press.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Advancing the clock 300 ms lets delayed callbacks from the touch run before Host.idle
        // drains the rest.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Host.idle();
    }

    private static Intent home(int season) {
        // The season id goes into the extra a deep link would set; the drawer test passes -1.
        return new Intent(RuntimeEnvironment.getApplication(), HomeActivity_.class).putExtra("seasonIdFromDeepLink", season);
    }

    private static View seasons(Activity home) {
        // If no fragment carries the tag "tagSeason", findFragmentByTag gives null and getView
        // throws.
        return ((FragmentActivity) home).getSupportFragmentManager().findFragmentByTag("tagSeason").getView();
    }

    private static RecyclerView shownGrid(View seasons) {
        ViewPager pager = seasons.findViewById(R.id.seasonsPager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // The pager also keeps neighbouring pages as children; only the one whose left edge
            // minus the scroll offset is 0 is on screen, e.g. with width 360 and item 1 current,
            // the page at left 360 with scrollX 360.
            if (page.getLeft() - pager.getScrollX() == 0) return page.findViewById(R.id.recyclerViewWithEmptyView);
        }
        throw new AssertionError("no page shown");
    }

    private static String titles(RecyclerView grid) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Only rows currently attached are read, each followed by ';', so three rows give
            // "A;B;C;".
            sb.append(((TextView) grid.getChildAt(i).findViewById(R.id.title)).getText()).append(';');
        }
        return sb.toString();
    }

    @Test
    public void drawerRowOpensNewestSeasonWithItsEpisodesInOrder() throws Exception {
        Activity home = Host.start(home(-1));
        // Drawer row 1 is the seasons entry.
        tap(home.findViewById(R.id.optionsList), 1);
        View seasons = seasons(home);
        assertEquals(3, ((ViewPager) seasons.findViewById(R.id.seasonsPager)).getAdapter().getCount());
        assertEquals("Talent Show;Lost Dog;Last Day;", titles(shownGrid(seasons)));
    }

    @Test
    public void chosenSeasonOpensAndEpisodeTapStartsThatEpisode() throws Exception {
        Activity home = Host.start(home(2));
        RecyclerView grid = shownGrid(seasons(home));
        assertEquals("New Neighbours;Field Trip;Power Cut;", titles(grid));
        // Row 1 of season 2 is Field Trip, whose episode id must be 202.
        tap(grid, 1);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(EpisodeActivity_.class.getName(), next.getComponent().getClassName());
        assertEquals(202, next.getIntExtra("episodeId", -1));
    }

    @Test
    public void seasonWithoutEpisodesShowsAnEmptyPage() {
        // Built directly, with no activity or server, and bound to a Season with no episodes, so
        // the counter reads "0 " followed by the episodes string.
        SeasonPagerItemView page = SeasonPagerItemView_.build(RuntimeEnvironment.getApplication());
        page.bindView(new Season());
        assertEquals("0 " + RuntimeEnvironment.getApplication().getString(R.string.episodes),
                ((TextView) page.findViewById(R.id.seasonEpisodeCounter)).getText().toString());
    }

    @Test
    public void offlineShowsNoConnectionText() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the connectivity manager reports the device as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Nor does the content API answer: without an API key for the country its paths are unknown.
        new SouthparkPrefs_(RuntimeEnvironment.getApplication()).edit().countryCode().put("XX").apply();
        ApiClient_.getInstance_(RuntimeEnvironment.getApplication()).setup();
        // The error view belongs to the seasons fragment opened for season 2.
        TextView error = seasons(Host.start(home(2))).findViewById(R.id.errorText);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.error_internet_offline), error.getText().toString());
    }

    @Test
    public void chosenSeasonSurvivesRecreateWithNewPresenter() throws Exception {
        ActivityController<HomeActivity_> controller = Robolectric.buildActivity(HomeActivity_.class, home(2)).setup();
        Host.idle();
        ((ViewPager) seasons(controller.get()).findViewById(R.id.seasonsPager)).setCurrentItem(2, false);
        Bundle state = new Bundle();
        // The chosen page reaches the next activity only through this bundle.
        controller.pause().saveInstanceState(state).stop();
        // The process is gone: only the saved state is left, no presenter.
        PresenterStorage.INSTANCE.clear();
        // The new activity gets the same intent, still asking for season 2, yet its grid must show
        // other titles than season 2's, so the page comes from the saved state and not from the
        // extra.
        Activity again = Robolectric.buildActivity(HomeActivity_.class, home(2)).setup(state).get();
        Host.idle();
        assertEquals("Snow Day;The Science Fair;Bus Stop;", titles(shownGrid(seasons(again))));
    }
}
