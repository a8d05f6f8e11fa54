/*
 * Exercises the episode screen under Robolectric. It covers loading an episode's title and video,
 * recreation, the tap overlay that hides itself, fullscreen and landscape, related-episode taps, a
 * later selection winning over a pending one, continuous playback, the video-error fallback, and a
 * blocked country. open builds EpisodeActivity_ for an episode id and waits until some VideoView
 * has a source. videoPrepares has Host prepare that video, then moves twelve seconds on. find
 * walks the view tree depth first for the first VideoView with a URI, and until retries Host.idle
 * up to twenty times before asserting. close tears down whichever controller a test built.
 */
package com.rallelor.southpark.episode;

import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.VideoView;

import com.rallelor.southpark.R;
import com.rallelor.southpark.backend.BackendServer;
import com.rallelor.southpark.episode.ui.view.RelatedEpisodesView;
import com.rallelor.southpark.event.EpisodeSelectedEvent;
import com.rallelor.southpark.host.Host;
import com.rallelor.southpark.settings.SouthparkPrefs_;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowVideoView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EpisodeTest {
    @ClassRule public static final TestRule BACKEND = BackendServer.rule();

    /**
     * Set by open or by the country test and read by close; it stays null when no screen was
     * built.
     */
    private ActivityController<EpisodeActivity_> controller;
    private EpisodeActivity_ activity;

    @Test
    public void opensLoadsAndStartsTheEpisode() throws Exception {
        open(101);
        assertEquals("Snow Day", text(R.id.episodeTitle));
        videoPrepares();
        // START shows the video view was told to start, not merely loaded.
        assertEquals(ShadowVideoView.START, shadowOf(videoView()).getCurrentVideoState());
        ImageButton playPause = (ImageButton) activity.findViewById(R.id.playPauseBtnId);
        // A pause icon on the button means the controller shows the episode as playing.
        assertEquals(R.drawable.pause_icon, shadowOf(playPause.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void recreatedScreenPreparesItsNewPlayer() throws Exception {
        open(101);
        videoPrepares();
        // recreate yields a new activity instance, so the field is replaced and the waits that
        // follow look at the new window and its new player.
        activity = controller.recreate().get();
        until(() -> find(activity.getWindow().getDecorView()) != null);
        videoPrepares();
        assertEquals(ShadowVideoView.START, shadowOf(videoView()).getCurrentVideoState());
    }

    @Test
    public void tapShowsOverlayThatHidesAfterFiveSeconds() throws Exception {
        open(101);
        videoPrepares();
        View toolbar = activity.findViewById(R.id.toolbar);
        // Six seconds passes the five the overlay stays, so the toolbar is already hidden before
        // the tap.
        advance(6);
        assertEquals(View.INVISIBLE, toolbar.getVisibility());
        // A tap at (100, 100) on the decor view brings the toolbar back; after 1 + 5 = 6 s from
        // the tap it must be hidden again.
        tap(activity.getWindow().getDecorView(), 100, 100);
        advance(1);
        assertEquals(View.VISIBLE, toolbar.getVisibility());
        advance(5);
        assertEquals(View.INVISIBLE, toolbar.getVisibility());
    }

    @Test
    public void fullscreenButtonAndLandscapeEnterFullscreenMode() throws Exception {
        open(101);
        videoPrepares();
        activity.findViewById(R.id.fullscreen).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        // The click only requests landscape; the +land qualifier and configurationChange make the
        // screen go through a real change to landscape.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        Host.idle();
        assertEquals(View.GONE, activity.findViewById(R.id.fullscreen).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.slideButton).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.episodeDescription).getVisibility());
    }

    @Test
    public void relatedEpisodeTapLoadsIt() throws Exception {
        open(101);
        videoPrepares();
        RecyclerView list = ((RelatedEpisodesView) activity.findViewById(R.id.relatedEpisodes)).getRecyclerView();
        View second = list.getChildAt(1);
        // Taps 10 px inside the second card's top-left corner, which is relative to the list the
        // event is sent to.
        tap(list, second.getLeft() + 10, second.getTop() + 10);
        // A video URI containing /videos/102- is how the load of episode 102 is recognised.
        until(() -> shadowOf(videoView()).getVideoURIString().contains("/videos/102-"));
        assertEquals("The Science Fair", text(R.id.episodeTitle));
    }

    @Test
    public void episodeChosenWhileAnotherLoadsIsTheOnePlayed() throws Exception {
        open(101);
        videoPrepares();
        EventBus.getDefault().post(new EpisodeSelectedEvent(102));
        Thread.sleep(500); // the answer for 102 is back, not yet handled by the screen
        EventBus.getDefault().post(new EpisodeSelectedEvent(103));
        // Only 103 may end up in the video view and title; if the earlier answer for 102 were
        // applied last, this wait would fail.
        until(() -> shadowOf(videoView()).getVideoURIString().contains("/videos/103-"));
        assertEquals("Bus Stop", text(R.id.episodeTitle));
    }

    @Test
    public void episodeNumberMappingSwaps806And807() {
        // Each number maps to the other, so applying the mapping twice gives the number back.
        assertEquals(807, EpisodeMapper.mapCorrectEpisodeNum(806));
        assertEquals(806, EpisodeMapper.mapCorrectEpisodeNum(807));
    }

    @Test
    public void completionWithContinuousPlaybackLoadsTheNextEpisode() throws Exception {
        // Written before the screen opens, so continuous playback is already on when it starts.
        new SouthparkPrefs_(RuntimeEnvironment.getApplication()).edit().continuousPlaybackEnabled().put(true).apply();
        open(103);
        videoPrepares();
        // Completion is simulated by calling the listener the screen registered on the video view
        // directly.
        shadowOf(videoView()).getOnCompletionListener().onCompletion(new MediaPlayer());
        // With continuous playback, the episode after 103 is expected to be 201.
        until(() -> shadowOf(videoView()).getVideoURIString().contains("/videos/201-"));
        assertEquals("New Neighbours", text(R.id.episodeTitle));
    }

    @Test
    public void playerErrorPlaysFallbackMp4ThenAnotherShowsError() throws Exception {
        open(101);
        videoPrepares();
        // After a first error, the screen must switch to an mp4 for the same episode, matching
        // 101-, some letters, then -0.mp4, with the error text still hidden.
        shadowOf(videoView()).getOnErrorListener().onError(new MediaPlayer(), MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        until(() -> shadowOf(videoView()).getVideoURIString().matches(".*/videos/101-[a-z]+-0\\.mp4"));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.errorMsg).getVisibility());

        // A second error, now on the mp4, must show the video error text instead.
        shadowOf(videoView()).getOnErrorListener().onError(new MediaPlayer(), MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        assertEquals(activity.getString(R.string.error_videoerror), text(R.id.errorMsg));
    }

    @Test
    public void disallowedCountryShowsItsErrorAndPlaysNothing() {
        // A JVM-wide property, so it is cleared in finally to keep later tests in the same JVM
        // from seeing US.
        System.setProperty("backend.country", "US");
        try {
            controller = Robolectric.buildActivity(EpisodeActivity_.class,
                    EpisodeActivity.getLaunchActivity(RuntimeEnvironment.getApplication(), 101, 1)).setup();
            activity = controller.get();
            until(() -> activity.findViewById(R.id.errorMsg).getVisibility() == View.VISIBLE);
            assertEquals(activity.getString(R.string.error_reachability_alert_no_network), text(R.id.errorMsg));
            // No VideoView anywhere in the window may have a source.
            assertEquals(null, find(activity.getWindow().getDecorView()));
        } finally {
            System.clearProperty("backend.country");
        }
    }

    @After
    public void close() {
        if (controller != null) controller.pause().stop().destroy(); // none where no screen was opened
    }

    private void open(int episodeId) {
        Host.mediaPlayerKnowsEverySource();
        controller = Robolectric.buildActivity(EpisodeActivity_.class,
                EpisodeActivity.getLaunchActivity(RuntimeEnvironment.getApplication(), episodeId, 1)).setup();
        activity = controller.get();
        // open returns only once some view under the decor has a video URI; otherwise the
        // assertion in until fails after twenty rounds.
        until(() -> find(activity.getWindow().getDecorView()) != null);
    }

    /** The phone prepares the loaded video; the stand-in pre-roll (10 s) plays, then the episode. */
    private void videoPrepares() throws Exception {
        // Fails at once if Host.prepareVideoViews finds nothing to prepare; the twelve seconds
        // that follow run two past the pre-roll.
        assertTrue(Host.prepareVideoViews(activity.getWindow().getDecorView()));
        advance(12);
    }

    /** The video view the player plays in: the one with a source. */
    private VideoView videoView() {
        VideoView found = find(activity.findViewById(R.id.playerContainer));
        // On failure the message carries Host.viewTree of the player container, to show which
        // views were there.
        if (found == null) throw new AssertionError("no video view with a source:\n" + Host.viewTree(activity.findViewById(R.id.playerContainer)));
        return found;
    }

    private static VideoView find(View view) {
        // A VideoView counts only once a URI is set; the first such view in depth-first order
        // wins, and null means none was found.
        if (view instanceof VideoView && shadowOf((VideoView) view).getVideoURIString() != null) return (VideoView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            VideoView found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void advance(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        Host.idle();
    }

    /** Lets the app work (and its network calls come back) until the condition holds. */
    private static void until(BooleanSupplier condition) {
        // At most twenty rounds; the final assertion fails the test if the condition still does
        // not hold.
        for (int i = 0; i < 20 && !condition.getAsBoolean(); i++) {
            Host.idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down and up share one downTime with up 50 ms later, so the pair reads as one short tap
        // at (x, y) in the view's own coordinates.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
