/*
 * Checks that the fallback video client, built from the base URL in the app's string resources,
 * turns an id into an MP4 address on the local backend server.
 */
package com.rallelor.southpark.network.video;

import com.rallelor.southpark.R;
import com.rallelor.southpark.backend.BackendServer;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class FallbackVideoClientTest {
    @ClassRule public static final TestRule BACKEND = BackendServer.rule();

    @Test
    public void fallbackMp4ComesFromTheLocalServer() {
        String baseUrl = RuntimeEnvironment.getApplication().getString(R.string.fallback_video_base_url);
        // toBlocking().first() waits on the calling thread for the first item, so no looper idling
        // is needed; id "101-de-0" must map to BASE + "/videos/101-de-0.mp4".
        String url = new FallbackVideoClient(baseUrl).getVideoByRiptide("101-de-0").toBlocking().first().getVideoUrl();
        assertEquals(BackendServer.BASE + "/videos/101-de-0.mp4", url);
    }
}
