package com.rallelor.southpark.deeplinking;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.rallelor.southpark.FreshProcess;
import com.rallelor.southpark.R;
import com.rallelor.southpark.backend.BackendServer;
import com.rallelor.southpark.episode.EpisodeActivity_;
import com.rallelor.southpark.home.HomeActivity_;
import com.rallelor.southpark.host.Host;
import com.rallelor.southpark.seasons.ui.SeasonsTest;
import com.rallelor.southpark.network.api.ApiClient_;
import com.rallelor.southpark.settings.InfoPageActivity_;
import com.rallelor.southpark.settings.PreferencesActivity_;


import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowApplication;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class DeepLinkTest {
    @ClassRule public static final TestRule BACKEND = BackendServer.rule();

    @Before
    public void newProcess() throws Exception {
        // Runs before each test, resetting first and then setting up the media player, so every
        // link is opened from the same starting state.
        FreshProcess.reset();
        Host.mediaPlayerKnowsEverySource();
    }

    /** The screen a link ends on, given as a browser gives it. */
    private static Activity open(String link) throws Exception {
        // Wraps the link in the intent Host.viewIntent builds and hands it to the Intent overload
        // below.
        return open(Host.viewIntent(link));
    }

    private static Activity open(Intent link) throws Exception {
        ShadowApplication phone = shadowOf(RuntimeEnvironment.getApplication());
        // Clearing the queue first means the peek below sees only what this link started, not what
        // an earlier open left behind.
        phone.clearNextStartedActivities();
        Host.start(link);
        // At most five Host.idle rounds, stopping as soon as a started activity is queued; if none
        // comes, getNextStartedActivity gives null and that null is passed to Host.start.
        for (int i = 0; i < 5 && phone.peekNextStartedActivity() == null; i++) Host.idle();
        // The stack's last intent is the screen on top; the phone hands that one over first.
        return Host.start(phone.getNextStartedActivity());
    }

    /** The season the seasons screen shows, as its tab reads. */
    private static String season(Activity home) {
        // Looks up the seasons fragment by its tagSeason tag; if the activity shows no such
        // fragment this throws a NullPointerException instead of returning a title.
        ViewPager pager = ((FragmentActivity) home).getSupportFragmentManager().findFragmentByTag("tagSeason").getView().findViewById(R.id.seasonsPager);
        return pager.getAdapter().getPageTitle(pager.getCurrentItem()).toString();
    }

    @Test
    public void eachLinkLandsOnItsScreen() throws Exception {
        // A season tab reads the season_upper string, a space and a zero-padded number, so this
        // prefix plus "2" is the expected title for season 2.
        String seasonTab = RuntimeEnvironment.getApplication().getString(R.string.season_upper) + " 0";
        assertEquals(HomeActivity_.class, open("southpark://home").getClass());
        Activity episode = open("southpark://episode/202");
        assertEquals(EpisodeActivity_.class, episode.getClass());
        // The id from the link path must reach the episode screen as its episodeId extra; the
        // default of -1 makes a missing extra fail the check.
        assertEquals(202, episode.getIntent().getIntExtra("episodeId", -1));
        assertEquals(seasonTab + "2", season(open("southpark://season/2")));
        // A seasons link with no number is expected to land on season 3.
        assertEquals(seasonTab + "3", season(open("southpark://seasons")));
        assertEquals(PreferencesActivity_.class, open("southpark://settings").getClass());
        assertEquals(InfoPageActivity_.class, open("southpark://info").getClass());
    }

    @Test
    public void badIdAndUnknownHostLandOnErrorScreenWhoseOkOpensHome() throws Exception {
        assertEquals(DeepLinkErrorActivity_.class, open("southpark://episode/999").getClass());
        // Unlike the other links, this intent names DeepLinkActivity_ directly, so the error path
        // is checked for a link aimed straight at the deep-link screen.
        Intent unknown = new Intent(Intent.ACTION_VIEW, Uri.parse("southpark://nowhere/1"))
                .setClass(RuntimeEnvironment.getApplication(), DeepLinkActivity_.class);
        Activity error = open(unknown);
        assertEquals(DeepLinkErrorActivity_.class, error.getClass());
        error.findViewById(R.id.ok).performClick();
        // The click only queues home's intent, so the queued component's class name is compared
        // rather than a started activity.
        assertEquals(HomeActivity_.class.getName(), shadowOf(error).getNextStartedActivity().getComponent().getClassName());
    }
}
