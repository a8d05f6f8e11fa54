/*
 * Checks that the geo client for the Robolectric application reports the country the local backend
 * server answers with.
 */
package com.rallelor.southpark.network.geo;

import com.rallelor.southpark.backend.BackendServer;

import java.util.concurrent.TimeUnit;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class GeoClientTest {
    @ClassRule public static final TestRule BACKEND = BackendServer.rule();

    @Test
    public void countryComesFromTheLocalServer() throws Exception {
        GeoClient geoClient = GeoClient_.getInstance_(RuntimeEnvironment.getApplication());
        // The synchronous call waits at most five seconds for the country.
        assertEquals(BackendServer.COUNTRY, geoClient.getCountryCodeSync(5, TimeUnit.SECONDS).first().get());
    }
}
