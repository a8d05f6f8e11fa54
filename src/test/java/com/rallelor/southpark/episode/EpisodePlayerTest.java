/*
 * Drives the episode screen's WLA player under Robolectric: the pre-roll ad with its countdown
 * overlay, mid-roll ads at their times, a tap on the ad overlay that opens the ad link in
 * ExternalActivity_'s WebView, and the play/pause button, seek bar and mid-roll markers. Setup
 * opens episode 101 and registers an observer that records player events, errors and the first
 * countdown tick in order. It then prepares the video and waits for the countdown, so each test
 * starts during the pre-roll. advance moves the main looper's clock by whole seconds and lets the
 * app run, and the tests time ads and seeks with it.
 */
package com.rallelor.southpark.episode;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.rallelor.southpark.R;
import com.rallelor.southpark.backend.BackendServer;
import com.rallelor.southpark.episode.ui.EpisodeFragment;
import com.rallelor.southpark.episode.ui.view.FreeWheelOverlay;
import com.rallelor.southpark.episode.ui.view.SeekBarWithMarkers;
import com.rallelor.southpark.external.ExternalActivity_;
import com.rallelor.southpark.host.Host;
import com.ralleria.wla.player.errors.WLAPlayerError;
import com.ralleria.wla.player.event.WLAPlayerEvent;
import com.ralleria.wla.player.observer.WLAPlayerObserver;
import com.ralleria.wla.player.player.WLAPlayer;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The episode screen's player: pre-roll and mid-roll ads (stand-in ads last 10 s), the ad link, the controller. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EpisodePlayerTest {
    @ClassRule public static final TestRule BACKEND = BackendServer.rule();

    /**
     * Filled by the observer callbacks and read by the tests; being copy-on-write, iterating it in
     * an assertion never throws ConcurrentModificationException if a callback adds at the same
     * moment.
     */
    private final List<String> order = new CopyOnWriteArrayList<>();
    private EpisodeActivity_ activity;
    private WLAPlayer player;

    @Before
    public void openEpisodeAndPrepareItsVideo() throws Exception {
        Host.mediaPlayerKnowsEverySource();
        activity = Robolectric.buildActivity(EpisodeActivity_.class,
                EpisodeActivity.getLaunchActivity(RuntimeEnvironment.getApplication(), 101, 1)).setup().get();
        player = ((EpisodeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.episodeFragment)).getPlayer();
        player.addObserver(new WLAPlayerObserver() {
            // Each event is stored as "event " plus its type number, so the tests compare
            // sequences such as "event 11", "event 16".
            public void onPlayerEvent(WLAPlayerEvent event) { order.add("event " + event.getType()); }
            public void onPlayerPositionUpdated(int position) { }
            public void onPlayerError(WLAPlayerError error, int what, int extra) { order.add("error"); }
            public void onFreeWheelAdTimeUpdates(double total, double slot, TimeUnit unit) {
                // Only the first ad-time update is kept, so a countdown of many ticks appears as a
                // single "countdown" entry; after a test clears the list, the next ad's countdown
                // adds it again.
                if (!order.contains("countdown")) order.add("countdown");
            }
        });
        // the player is given the episode's video (it may have been before the observer came): the phone prepares it
        for (int i = 0; i < 150; i++) {
            order.clear();
            if (Host.prepareVideoViews(view(R.id.playerContainer))) break;
            Host.idle();
        }
        // Gives up silently after 150 idle rounds if no countdown arrives.
        waitFor("countdown");
    }

    @Test
    public void prerollCountsDownThenTheEpisodeStarts() {
        FreeWheelOverlay overlay = (FreeWheelOverlay) view(R.id.freeWheelOverlay);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // Before any time has passed, the overlay shows the full ten seconds of the ad.
        assertEquals("00:10", overlay.getTimeText());
        assertTrue(!player.isPlaying());
        // Eleven seconds is one more than the ten-second pre-roll, so the episode has started by
        // the next checks.
        advance(11);
        assertEquals(Arrays.asList("event 11", "event 16", "countdown", "event 19", "event 14", "event 2"), order);
        assertEquals(View.GONE, overlay.getVisibility());
        assertTrue(player.isPlaying());
    }

    @Test
    public void midrollAtItsTimePausesAndResumes() {
        advance(11);
        order.clear();
        // Seeking to 200 s and letting one second pass is expected to reach a mid-roll, which
        // pauses the episode and shows the overlay.
        player.seekTo(200_000);
        advance(1);
        assertTrue(player.isPaused());
        assertEquals(View.VISIBLE, view(R.id.freeWheelOverlay).getVisibility());
        advance(11);
        assertEquals(Arrays.asList("event 4", "event 12", "event 17", "countdown", "event 19", "event 14", "event 5"), order);
        assertTrue(player.isPlaying());
    }

    @Test
    public void midrollStillPlaysAfterPlaybackStartsAgain() {
        advance(11);
        // Calling start again before the seek checks that a restart does not stop the later
        // mid-roll from firing.
        player.start();
        advance(1);
        player.seekTo(200_000);
        advance(1);
        assertTrue(player.isPaused());
        assertEquals(View.VISIBLE, view(R.id.freeWheelOverlay).getVisibility());
    }

    @Test
    public void overlayTapOpensTheAdLinkInAWebViewWithoutChrome() throws Exception {
        view(R.id.freewheel_overlay).performClick();
        Intent next;
        // Skips any other started intents until ExternalActivity_'s turns up; if the queue runs
        // empty, next is null and getComponent throws.
        do next = shadowOf(activity).getNextStartedActivity();
        while (!ExternalActivity_.class.getName().equals(next.getComponent().getClassName()));
        // The link the player reports for the current ad must be both the url extra and the page
        // the WebView loaded.
        String adLink = player.getCurrentFreeWheelAdUrls().get(0);
        assertEquals(adLink, next.getStringExtra("url"));
        WebView webView = (WebView) Host.start(next).findViewById(R.id.webView);
        assertEquals(adLink, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void controllerPlaysPausesAndSeeks() {
        advance(11);
        ImageButton playPause = (ImageButton) view(R.id.playPauseBtnId);
        playPause.performClick();
        assertTrue(player.isPaused());
        assertEquals(R.drawable.play_icon, shadowOf(playPause.getDrawable()).getCreatedFromResId());
        playPause.performClick();
        assertTrue(player.isPlaying());

        SeekBar bar = ((SeekBarWithMarkers) view(R.id.mediacontroller_progress)).getSeekBar();
        SeekBar.OnSeekBarChangeListener seek = shadowOf(bar).getOnSeekBarChangeListener();
        // Calls the listener in the order a user drag would (start, change, stop); progress 100 is
        // expected to land at 60 000 ms, one tenth of the 10:00 episode.
        seek.onStartTrackingTouch(bar);
        seek.onProgressChanged(bar, 100, true);
        seek.onStopTrackingTouch(bar);
        advance(1);
        assertEquals(60_000, player.getCurrentPosition());
        assertEquals("01:00", ((TextView) view(R.id.time_current)).getText().toString());
        assertEquals("10:00", ((TextView) view(R.id.time)).getText().toString());
    }

    @Test
    public void seekBarMarksTheMidrollTimes() {
        advance(11);
        SeekBarWithMarkers bar = (SeekBarWithMarkers) view(R.id.mediacontroller_progress);
        ViewGroup markers = bar.getMarkersContainer();
        assertEquals(2, markers.getChildCount());
        assertTrue(bar.getWidth() > 0);
        for (int i = 0; i < 2; i++) {
            // Each marker's left margin must be its share of the bar width, seconds over the 600 s
            // episode, within one pixel; for example, 150 s on a 1000 px bar gives 250 px.
            int seconds = activity.getResources().getInteger(i == 0 ? R.integer.fw_midroll_1_time_seconds : R.integer.fw_midroll_2_time_seconds);
            int left = ((RelativeLayout.LayoutParams) markers.getChildAt(i).getLayoutParams()).leftMargin;
            assertEquals(bar.getWidth() * seconds / 600.0, left, 1.0);
        }
        // without a colour attribute the markers are drawn opaque white
        SeekBarWithMarkers plain = new SeekBarWithMarkers(activity);
        // One marker at 30 000 ms of 120 000 ms; only its colour is checked.
        plain.addMarkers(new double[] {30_000}, 120_000);
        assertEquals(Color.WHITE, ((ColorDrawable) plain.getMarkersContainer().getChildAt(0).getBackground()).getColor());
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private void waitFor(String event) {
        // Asserts nothing itself; after 150 rounds it returns whether or not the event came.
        for (int i = 0; i < 150 && !order.contains(event); i++) Host.idle();
    }

    private static void advance(int seconds) {
        // Runs the main-looper tasks due within the given seconds, then calls Host.idle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        Host.idle();
    }
}
