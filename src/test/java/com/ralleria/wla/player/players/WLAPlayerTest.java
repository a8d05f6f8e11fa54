/*
 * Robolectric tests for the VideoView-based player. They cover preparing and controlling one
 * video, moving through a two-segment playlist, pausing after a segment change, and an observer
 * removing itself during dispatch. setUp makes the media player shadow accept any source and
 * places the player in a FrameLayout of a new activity. It also adds an observer that records
 * event types, with -1 for errors, and reported positions. Host.prepareVideoViews runs after each
 * prepare step, before results are read.
 */
package com.ralleria.wla.player.players;

import android.app.Activity;
import android.app.Application;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.rallelor.southpark.host.Host;
import com.ralleria.wla.player.errors.WLAPlayerError;
import com.ralleria.wla.player.event.WLAPlayerEvent;
import com.ralleria.wla.player.model.WLAPlaylistVideo;
import com.ralleria.wla.player.observer.WLAPlayerObserver;
import com.ralleria.wla.player.player.WLAPlayer;
import com.ralleria.wla.player.player.WLAPlayerType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WLAPlayerTest {
    private static final String VIDEO = "http://127.0.0.1:8089/videos/101-en-0.mp4";
    /**
     * Event types in arrival order; errors are added as -1, so they show up in this same list.
     */
    private final List<Integer> events = new ArrayList<>();
    private final List<Integer> positions = new ArrayList<>();
    private FrameLayout container;
    private WLAPlayer player;

    @Before
    public void setUp() {
        Host.mediaPlayerKnowsEverySource();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
        player = WLAPlayerFactory.newWlaPlayerInstance(WLAPlayerType.VIDEO_VIEW, activity, container);
        player.addObserver(new WLAPlayerObserver() {
            public void onPlayerEvent(WLAPlayerEvent event) { events.add(event.getType()); }
            public void onPlayerPositionUpdated(int position) { positions.add(position); }
            public void onPlayerError(WLAPlayerError error, int what, int extra) { events.add(-1); }
            public void onFreeWheelAdTimeUpdates(double total, double slot, TimeUnit unit) { }
        });
    }

    @Test
    public void preparesAVideoAndControlsIt() throws Exception {
        player.prepareVideo(VIDEO);
        Host.prepareVideoViews(container);
        // Preparing must report exactly these two event types, in this order.
        assertEquals(Arrays.asList(0, 1), events);
        // 600_000 ms is ten minutes.
        assertEquals(600_000, player.getDuration());

        player.start();
        player.seekTo(30_000);
        // Idling lets the seek complete, so the last reported position is 30000.
        Host.idle();
        assertTrue(player.isPlaying());
        assertEquals(30_000, (int) positions.get(positions.size() - 1));
        player.pause();
        assertTrue(player.isPaused());
        player.resume();
        // Start, pause and resume add three more types after the two from preparing.
        assertEquals(Arrays.asList(0, 1, 2, 4, 5), events);
        // The position is kept across pause and resume.
        assertEquals(30_000, player.getCurrentPosition());
    }

    @Test
    public void playlistMovesToTheNextSegment() throws Exception {
        // Two segments of 60 s each, so the total duration below is 120_000 ms.
        player.preparePlaylist(Arrays.asList(new WLAPlaylistVideo(VIDEO, 60, TimeUnit.SECONDS),
                new WLAPlaylistVideo("http://127.0.0.1:8089/videos/101-en-1.mp4", 60, TimeUnit.SECONDS)));
        Host.prepareVideoViews(container);
        assertEquals(120_000, player.getDuration());
        player.start();

        VideoView first = playing(container);
        // Calling the first view's completion listener stands for its end; the player moves to the
        // second segment, whose view is then prepared.
        shadowOf(first).getOnCompletionListener().onCompletion(null);
        Host.prepareVideoViews(container);

        VideoView second = playing(container);
        assertEquals("http://127.0.0.1:8089/videos/101-en-1.mp4", shadowOf(second).getVideoURIString());
        assertEquals(1, player.getCurrentPlayingSegmentIndex());
        // The position counts from the playlist start: just past the 60_000 ms of the first
        // segment.
        assertEquals(60_001, player.getCurrentPosition());
        assertTrue(events.contains(8));
    }

    @Test
    public void pausesTheNextPlaylistVideoAfterTheFirstCompleted() throws Exception {
        player.preparePlaylist(Arrays.asList(new WLAPlaylistVideo(VIDEO, 60, TimeUnit.SECONDS),
                new WLAPlaylistVideo("http://127.0.0.1:8089/videos/101-en-1.mp4", 60, TimeUnit.SECONDS)));
        Host.prepareVideoViews(container);
        player.start();
        shadowOf(playing(container)).getOnCompletionListener().onCompletion(null);
        Host.prepareVideoViews(container);
        // Pause must still work on the view that took over after the first segment completed.
        player.pause();
        assertTrue(player.isPaused());
        assertTrue(events.contains(4));
    }

    @Test
    public void anObserverLeavingOnPreparedLetsTheNextOneHaveIt() throws Exception {
        // The first extra observer removes itself while type 1 is dispatched; the observer added
        // after it must still receive both types.
        List<Integer> next = new ArrayList<>();
        player.addObserver(new WLAPlayerObserver() {
            public void onPlayerEvent(WLAPlayerEvent event) { if (event.getType() == 1) player.removeObserver(this); }
            public void onPlayerPositionUpdated(int position) { }
            public void onPlayerError(WLAPlayerError error, int what, int extra) { }
            public void onFreeWheelAdTimeUpdates(double total, double slot, TimeUnit unit) { }
        });
        player.addObserver(new WLAPlayerObserver() {
            public void onPlayerEvent(WLAPlayerEvent event) { next.add(event.getType()); }
            public void onPlayerPositionUpdated(int position) { }
            public void onPlayerError(WLAPlayerError error, int what, int extra) { }
            public void onFreeWheelAdTimeUpdates(double total, double slot, TimeUnit unit) { }
        });
        player.prepareVideo(VIDEO);
        Host.prepareVideoViews(container);
        assertEquals(Arrays.asList(0, 1), next);
    }

    /**
     * Expects the container's first child to be a FrameLayout of VideoViews and returns the one
     * that plays, or fails the test if none plays.
     */
    private static VideoView playing(FrameLayout container) {
        FrameLayout views = (FrameLayout) container.getChildAt(0);
        for (int i = 0; i < views.getChildCount(); i++) {
            if (((VideoView) views.getChildAt(i)).isPlaying()) return (VideoView) views.getChildAt(i);
        }
        throw new AssertionError("no video view plays");
    }
}
