// Stand-in for the FreeWheel ad SDK (not served): one ad whose length is the system property freewheel.adSeconds (default 10) and whose click URL is freewheel.clickUrl (default http://127.0.0.1:<backend.port>/ad-click).
package tv.freewheel.ad;

import android.os.SystemClock;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import tv.freewheel.ad.interfaces.IAdInstance;
import tv.freewheel.ad.interfaces.IRendererController;
import tv.freewheel.ad.state.AdEndedState;
import tv.freewheel.ad.state.AdState;

public class AdInstance implements IAdInstance {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    public volatile AdState state = new AdState();
    private final AdContext context;
    private final int adId = NEXT_ID.getAndIncrement();
    private final double duration = Double.parseDouble(System.getProperty("freewheel.adSeconds", "10"));
    private volatile long startedAt = -1;

    AdInstance(AdContext context) {
        this.context = context;
    }

    public boolean isPlayable() {
        return true;
    }

    void start() {
        state = new AdState();
        startedAt = SystemClock.uptimeMillis();
    }

    void stop() {
        if (startedAt >= 0) {
            state = new AdEndedState();
        }
    }

    @Override
    public int getAdId() {
        return adId;
    }

    @Override
    public double getDuration() {
        return duration;
    }

    @Override
    public double getPlayheadTime() {
        if (state instanceof AdEndedState) {
            return duration;
        }
        // Playhead comes from elapsed uptime, capped at the duration, so it advances even while
        // video is paused, unlike the real SDK, which reads it from playback.
        return startedAt < 0 ? 0 : Math.min(duration, (SystemClock.uptimeMillis() - startedAt) / 1000.0);
    }

    @Override
    public List<String> getEventCallbackURLs(String eventName, String eventType) {
        // Only the click event gets a URL and all others get an empty list, whereas the real SDK
        // returns the ad's own tracking URLs.
        if (context.constants.EVENT_AD_CLICK().equals(eventName) && context.constants.EVENT_TYPE_CLICK().equals(eventType)) {
            return new ArrayList<>(Collections.singletonList(System.getProperty("freewheel.clickUrl",
                    "http://127.0.0.1:" + Integer.getInteger("backend.port", 8089) + "/ad-click")));
        }
        return new ArrayList<>();
    }

    @Override
    public IRendererController getRendererController() {
        return eventName -> Log.d(AdManager.TAG, "processEvent " + eventName + " ad " + adId);
    }
}
