/*
 * Tests the home screen under Robolectric against the class-wide backend: teaser collections in
 * the promo pager and rows, taps that open episodes or seasons, the carousel layout, the random
 * button, the next-episode countdown and its parsing, the auto-advancing large teaser pager,
 * drawer rows, and the error text when the server is down. home starts HomeActivity_ with a season
 * extra, -1 in most tests, and waits until the promo text pager has pages or the error text shows.
 * Sticky EventBus events are cleared before each test so a collection loaded earlier is not handed
 * out again. started reads the next queued intent as its short class name plus any episodeId.
 */
package com.rallelor.southpark.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rallelor.southpark.R;
import com.rallelor.southpark.backend.BackendServer;
import com.rallelor.southpark.drawer.NavigationDrawerFragment;
import com.rallelor.southpark.event.PreferencesUpdatedEvent;
import com.rallelor.southpark.event.TeaserCollectionLoadedEvent;
import com.rallelor.southpark.host.Host;
import com.rallelor.southpark.model.CountdownResponse;
import com.rallelor.southpark.network.api.ApiClient;
import com.rallelor.southpark.network.api.ApiClient_;
import com.rallelor.southpark.settings.InfoPageActivity_;
import com.rallelor.southpark.settings.PreferencesActivity_;
import com.rallelor.southpark.ui.view.LargeTeaserPagerView;
import com.rallelor.southpark.ui.view.LargeTeaserPagerView_;
import com.rallelor.southpark.utils.NextEpisodeCountdown;
import com.ralleria.wla.ui.views.recyclerview.CarouselLinearLayoutManager;
import com.ralleria.wla.utils.WLAUtilsApplication;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static com.rallelor.southpark.seasons.ui.SeasonsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @ClassRule public static final TestRule BACKEND = BackendServer.rule();

    @Before
    public void forgetLoadedTeasers() {
        EventBus.getDefault().removeAllStickyEvents();
    }

    /** Lets the app work (its requests run on other threads) until done, for at most about a minute. */
    private static void waitFor(BooleanSupplier done) {
        // Thirty Host.idle rounds at most, with no assertion; callers check the outcome
        // themselves.
        for (int i = 0; i < 30 && !done.getAsBoolean(); i++) Host.idle();
    }

    /** Home, once its teasers or its error text are in. */
    private static Activity home(int season) throws Exception {
        Activity home = Host.start(new Intent(RuntimeEnvironment.getApplication(), HomeActivity_.class).putExtra("seasonIdFromDeepLink", season));
        PromoPagerView pager = home.findViewById(R.id.largePromoPagerView);
        // Done either when the promo text pager has a page or when the error text is visible, so
        // the same helper serves the server-down test.
        waitFor(() -> pager.getTextViewPager().getAdapter().getCount() > 0 || home.findViewById(R.id.errorMsg).getVisibility() == View.VISIBLE);
        Host.idle();
        return home;
    }

    private static RecyclerView list(Activity home, int row) {
        // Each teaser row is a layout holding its own R.id.list RecyclerView, so the row id is
        // looked up first.
        return home.findViewById(row).findViewById(R.id.list);
    }

    private static String started(Activity home) {
        Intent next = shadowOf(home).getNextStartedActivity();
        // The short class name is relative to the package, e.g. ".episode.EpisodeActivity_"; an
        // episodeId of 301 makes ".episode.EpisodeActivity_301", and with no extra nothing is
        // appended. If nothing was started, next is null and this throws.
        return next.getComponent().getShortClassName() + (next.hasExtra("episodeId") ? next.getIntExtra("episodeId", 0) : "");
    }

    private static boolean seasonsShown(Activity home) {
        // The seasons screen counts as shown while a fragment tagged tagSeason is in the manager.
        return ((FragmentActivity) home).getSupportFragmentManager().findFragmentByTag("tagSeason") != null;
    }

    @Test
    public void teaserCollectionsLandInPagerAndRows() throws Exception {
        Activity home = home(-1);
        PromoPagerView pager = home.findViewById(R.id.largePromoPagerView);
        assertEquals(3, pager.getImageViewPager().getAdapter().getCount());
        assertEquals(3, pager.getTextViewPager().getAdapter().getCount());
        StringBuilder rows = new StringBuilder();
        // Title text and item count per row, each followed by ';', so one comparison checks all
        // three rows.
        for (int row : new int[] {R.id.smallTeaserPopularEpisodes, R.id.smallTeaserNewestEpisodes, R.id.smallTeaserSeasons}) {
            rows.append(((TextView) home.findViewById(row).findViewById(R.id.title)).getText())
                    .append(list(home, row).getAdapter().getItemCount()).append(';');
        }
        assertEquals("Popular3;Newest3;Seasons3;", rows.toString());
    }

    @Test
    public void promoEpisodeTapOpensEpisodeAndSeasonTeaserOpensSeasons() throws Exception {
        Activity home = home(-1);
        ViewPager text = ((PromoPagerView) home.findViewById(R.id.largePromoPagerView)).getTextViewPager();
        for (int i = 0; i < text.getChildCount(); i++) {
            TextView page = (TextView) text.getChildAt(i);
            // Pages are matched by the text they begin with, not by child index.
            if (page.getText().toString().startsWith("s03e01")) page.performClick();
        }
        assertEquals(".episode.EpisodeActivity_301", started(home));
        // tap comes from SeasonsTest; position 1 is a teaser in the seasons row.
        tap(list(home, R.id.smallTeaserSeasons), 1);
        assertTrue(seasonsShown(home));
    }

    /** A teaser row in carousel mode (the manager SmallPromoView sets for enableCarousel) with fewer teasers than slots keeps one child per slot while scrolling. */
    @Test
    public void carouselRowWithFewTeasersKeepsOneChildPerSlot() {
        Context context = RuntimeEnvironment.getApplication();
        RecyclerView row = new RecyclerView(context);
        // The same manager type a carousel row uses, built on a bare RecyclerView so no home
        // screen is needed.
        row.setLayoutManager(new CarouselLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        row.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                View teaser = new View(context);
                teaser.setLayoutParams(new RecyclerView.LayoutParams(300, 100));
                return new RecyclerView.ViewHolder(teaser) {};
            }
            @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {}
            @Override public int getItemCount() { return 2; }
        });
        for (int pass = 0; pass < 2; pass++) { // the second pass lays out at the start position the first one chose
            row.requestLayout();
            // A 1000 x 100 px row with 300 px teasers, so three and a third slots fit.
            row.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
            row.layout(0, 0, 1000, 100);
        }
        StringBuilder lefts = new StringBuilder();
        for (int dx : new int[] {50, 300}) {
            row.scrollBy(dx, 0);
            for (int i = 0; i < row.getChildCount(); i++) lefts.append(row.getChildAt(i).getLeft()).append(' ');
            lefts.append(';');
        }
        // After a 50 px scroll the lefts are -50, 250, 550, 850, 1150, one child every 300 px,
        // five children for two teasers; a further 300 px, exactly one slot, must give the same
        // lefts again.
        assertEquals("-50 250 550 850 1150 ;-50 250 550 850 1150 ;", lefts.toString());
    }

    @Test
    public void randomButtonOpensAnEpisodeOfTheList() throws Exception {
        Activity home = home(-1);
        home.findViewById(R.id.randomEpisodeBtn).performClick();
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        String episode = started(home);
        // Only ids of the form season 1 to 3 and episode 1 to 3 are accepted, from 101 up to 303.
        assertTrue(episode, episode.matches("\\.episode\\.EpisodeActivity_[123]0[123]"));
    }

    @Test
    public void countdownShowsTimeToNextDateAndHidesOnClose() throws Exception {
        Activity home = home(-1);
        View close = home.findViewById(R.id.closeBtn);
        // The overlay is the close button's third parent.
        View overlay = (View) close.getParent().getParent().getParent();
        waitFor(() -> overlay.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        int minutes = 0;
        for (int[] part : new int[][] {{R.id.daysNumber, 1440}, {R.id.hoursNumber, 60}, {R.id.minsNumber, 1}}) {
            // Each text becomes minutes; for example, 2 days, 23 hours and 59 minutes give 2*1440
            // + 23*60 + 59 = 4319.
            minutes += part[1] * Integer.parseInt(((TextView) home.findViewById(part[0])).getText().toString());
        }
        // The catalogue's next date is three days after the request.
        assertTrue(String.valueOf(minutes), minutes >= 3 * 1440 - 2 && minutes < 3 * 1440);
        close.performClick();
        assertEquals(View.GONE, overlay.getVisibility());
    }

    private static NextEpisodeCountdown countdown(String content) {
        // Only the content varies between calls; date format, labels and title template are fixed.
        return new NextEpisodeCountdown(new CountdownResponse(content), "dd.MM.yyyy HH:mm", true, "Season", "Episode", "%1$s on %2$s");
    }

    @Test
    public void countdownPassesOverUndatedEntriesAndNeedsASeasonNumber() {
        String next = "{\"content_release_date\": \"2099-01-01T20:15:00+01:00\", \"content_description\": \"%s\"}";
        // The first entry's date lacks the form with T and offset that the third uses, and the
        // second has none, so only the third is taken, giving S04E01.
        assertEquals("S04E01", countdown("[{\"content_release_date\": \"2099-01-01 20:15\", \"content_description\": \"Season 05\"}, "
                + "{\"content_description\": \"Season 06\"}, " + String.format(next, "Season 04 Episode 01") + "]").getShortTitleText());
        // A description with no season number leaves the countdown invalid.
        assertFalse(countdown("[" + String.format(next, "Special") + "]").valid);
    }

    @Test
    public void largeTeaserPagerAdvancesOnePagePerIntervalOnlyWhileAttached() throws Exception {
        Activity home = home(-1);
        LargeTeaserPagerView view = LargeTeaserPagerView_.build(home);
        ViewPager pager = view.findViewById(com.ralleria.wla.ui.R.id.PagerView);
        ViewGroup content = home.findViewById(android.R.id.content);
        content.addView(view);
        Host.idle();
        // Home loads its collections anew.
        EventBus.getDefault().postSticky(EventBus.getDefault().getStickyEvent(TeaserCollectionLoadedEvent.class));
        Host.idle();
        // While attached, one PAGER_DELAY moves the pager from page 0 to page 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(LargeTeaserPagerView.PAGER_DELAY));
        assertEquals(1, pager.getCurrentItem());
        content.removeView(view);
        // Detached, a full delay passes and the pager stays on page 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(LargeTeaserPagerView.PAGER_DELAY));
        assertEquals(1, pager.getCurrentItem());
        content.addView(view);
        Host.idle();
        // Attached again, one more delay moves it on to page 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(LargeTeaserPagerView.PAGER_DELAY));
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void drawerRowTappedJustBeforeHomeGoesStartsNothingLater() throws Exception {
        ActivityController<HomeActivity_> controller = Robolectric.buildActivity(HomeActivity_.class).setup();
        Host.idle();
        RecyclerView options = (RecyclerView) controller.get().findViewById(R.id.optionsList);
        // Finds the settings row by its NAV_SETTINGS adapter position.
        View row = options.getLayoutManager().findViewByPosition(NavigationDrawerFragment.NAV_SETTINGS);
        long now = SystemClock.uptimeMillis();
        options.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, row.getLeft() + 1, row.getTop() + 1, 0));
        options.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, row.getLeft() + 1, row.getTop() + 1, 0));
        // Home is destroyed right after the tap, before the launch delay has passed.
        controller.pause().stop().destroy();
        // Running the looper through NAVDRAWER_LAUNCH_DELAY reaches the time a delayed start would
        // fire; no start may be queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(NavigationDrawerFragment.NAVDRAWER_LAUNCH_DELAY));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void drawerRowsGoHomeAndStartSettingsAndInfo() throws Exception {
        Activity home = home(2);
        assertTrue(seasonsShown(home));
        RecyclerView options = home.findViewById(R.id.optionsList);
        // Position 0 takes home back from seasons; 3 and 4 start settings and info.
        tap(options, 0);
        assertEquals(false, seasonsShown(home));
        tap(options, 3);
        assertEquals(PreferencesActivity_.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        tap(options, 4);
        assertEquals(InfoPageActivity_.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void errorTextShowsWhenServerIsDownAndGoesOnReload() throws Exception {
        // Nothing cached yet, as on a first start: the process-wide API client's HTTP cache is emptied.
        Field context = ApiClient.class.getDeclaredField("appContext");
        // appContext is a private field of ApiClient, read by reflection from the instance
        // ApiClient_.getInstance_ returns.
        context.setAccessible(true);
        WLAUtilsApplication.deleteAppCache((Context) context.get(ApiClient_.getInstance_(RuntimeEnvironment.getApplication())));
        BackendServer.stop();
        Activity home;
        try {
            home = home(-1);
        } finally {
            // Restarted in finally, so later tests in the class find the server up even if home
            // throws.
            BackendServer.start();
        }
        View error = home.findViewById(R.id.errorMsg);
        assertEquals(View.VISIBLE, error.getVisibility());
        // The error is expected to go once this event makes home load again and the restarted
        // server answers.
        EventBus.getDefault().post(new PreferencesUpdatedEvent());
        waitFor(() -> error.getVisibility() == View.GONE);
        assertEquals(View.GONE, error.getVisibility());
    }
}
