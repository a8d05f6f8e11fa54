/*
 * Checks the content API client against the local backend server, which the class rule runs around
 * the whole test class: an episode's details and its playlist come back parsed, and an unknown id
 * comes back as a 404 error. Each request is subscribed and the main looper idled through
 * Host.idle, so results are collected synchronously.
 */
package com.rallelor.southpark.network.api;

import com.rallelor.southpark.backend.BackendServer;
import com.rallelor.southpark.host.Host;
import com.rallelor.southpark.model.Episode;
import com.rallelor.southpark.model.LocalPlaylist;

import java.util.ArrayList;
import java.util.List;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit.RetrofitError;
import rx.Observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    @ClassRule public static final TestRule BACKEND = BackendServer.rule();

    private final ApiClient client = ApiClient_.getInstance_(RuntimeEnvironment.getApplication());

    /** The first value or error the request gives on the main thread. */
    private static Object answer(Observable<?> request) {
        List<Object> got = new ArrayList<>();
        // Values and errors go into the same list, so the caller casts the first entry to what it
        // expects; a failed request yields its Throwable here instead of throwing.
        request.subscribe(got::add, got::add);
        Host.idle();
        // If nothing arrived while idling, get(0) throws IndexOutOfBoundsException and the test
        // fails.
        return got.get(0);
    }

    @Test
    public void episodeAndItsPlaylistComeFromTheLocalServer() {
        Episode episode = (Episode) answer(client.getEpisodeDetails(101));
        assertEquals("Snow Day", episode.getTitle());
        assertEquals(1, episode.getSeasonNumber());
        LocalPlaylist playlist = (LocalPlaylist) answer(client.getPlaylist(episode));
        // The playlist's first video must be served from the local server's videos path for
        // episode 101.
        assertTrue(playlist.localPlaylistVideos.get(0).url.startsWith(BackendServer.BASE + "/videos/101-"));
    }

    @Test
    public void unknownEpisodeIdIsNotFound() {
        // The cast holds only if the error is the first item; a normal value here fails with
        // ClassCastException.
        RetrofitError error = (RetrofitError) answer(client.getEpisodeDetails(999));
        assertEquals(404, error.getResponse().getStatus());
    }
}
