/*
 * Measures video playback through the SpringStreams library. startVideoSession wraps the
 * GallupModel in a WLAGallupAdapter, builds and configures a SpringStreams instance from the
 * stored GallupConfiguration, and starts a Stream with the stream name and an optional cq value.
 * Position and size callbacks write into the adapter and are dropped while isSpringStreamsLoaded
 * is false. stopVideoSession stops the stream, unloads SpringStreams and disposes the adapter.
 * initialize must come before startVideoSession, because initSpringStreams reads the config it
 * stores.
 */
package com.ralleria.wla.tracking.tracker.gallup;

import android.content.Context;

import com.ralleria.wla.tracking.exception.WLATrackingException;
import com.ralleria.wla.tracking.model.gallup.GallupModel;
import com.ralleria.wla.tracking.model.gallup.WLAGallupAdapter;
import com.ralleria.wla.tracking.tracker.TrackerConfiguration;

import de.spring.mobile.SpringStreams;
import de.spring.mobile.Stream;
import de.spring.mobile.StreamAdapter;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class GallupTrackerImpl implements GallupTracker
{
    private static final String CQ_KEY = "cq";
    private static final String STREAM_NAME_KEY = "stream";
    /**
     * Timeouts below this many seconds make initSpringStreams throw.
     */
    private static final int MIN_TIME_OUT_IN_SECONDS = 5;

    private final Context context;

    private SpringStreams springStreams;
    private Stream stream;
    private GallupConfiguration config;
    private WLAGallupAdapter wlaGallupAdapter;

    private boolean isInitialized = false;
    /**
     * Set once SpringStreams is built and cleared on disposal; it gates the three update
     * callbacks.
     */
    private boolean isSpringStreamsLoaded = false;

    public GallupTrackerImpl(Context context)
    {
        this.context = context;
    }

    @Override
    public void initialize(TrackerConfiguration config) throws WLATrackingException
    {
        // The cast throws ClassCastException if any other TrackerConfiguration type is passed.
        this.config = (GallupConfiguration)config;
        isInitialized = true;
    }

    @Override
    public boolean isInitialized()
    {
        return isInitialized;
    }

    @Override
    public void startVideoSession(final GallupModel gallupModel)
    {
        // The adapter is stored before the timeout check, so if initSpringStreams throws, this
        // adapter stays set and stopVideoSession still disposes it.
        wlaGallupAdapter = createWlaGallupAdapter(gallupModel);
        initSpringStreams();
        startTracking(wlaGallupAdapter, gallupModel);
    }

    @Override
    public void onCurrentPositionUpdated(int newPositionInMillis)
    {
        if (isSpringStreamsLoaded)
        {
            // Conversion truncates, so 2999 ms becomes 2 s.
            int newPositionInSeconds = (int)TimeUnit.MILLISECONDS.toSeconds(newPositionInMillis);
            updateCurrentPosition(newPositionInSeconds);
        }
    }

    @Override
    public void onVideoViewSizeUpdated(int newWidthOfVideoViewInPixels, int newHeightOfVideoViewInPixels)
    {
        if (isSpringStreamsLoaded)
        {
            updateVideoSize(newWidthOfVideoViewInPixels, newHeightOfVideoViewInPixels);
        }
    }

    @Override
    public void onScreenSizeUpdated(int newWidthOfScreenSizeInPixels, int newHeightOfScreenSizeInPixels)
    {
        if (isSpringStreamsLoaded)
        {
            updateScreenSize(newWidthOfScreenSizeInPixels, newHeightOfScreenSizeInPixels);
        }
    }

    @Override
    public void stopVideoSession()
    {
        // Stops the stream before unloading SpringStreams, then disposes the adapter; each step
        // skips what was never created, so a call with no session started does nothing.
        disposeSpringStreams();

        if (wlaGallupAdapter != null)
        {
            wlaGallupAdapter.dispose();
        }
    }

    private void initSpringStreams()
    {
        // With the default timeout of 10 the check passes; a timeout of 3 throws
        // IllegalArgumentException before any SpringStreams exists.
        if (config.getTimeout() < MIN_TIME_OUT_IN_SECONDS)
        {
            throw new IllegalArgumentException("timeout less than 5 seconds.");
        }

        springStreams = new SpringStreams(config.getSite(), config.getAppName(), context);
        isSpringStreamsLoaded = true;

        springStreams.setTimeout(config.getTimeout());
        springStreams.setDebug(config.isDebug());
        springStreams.setOfflineMode(config.isOfflineMode());
        springStreams.setTracking(config.isTrackingOn());
    }

    private void startTracking(WLAGallupAdapter wlaGallupAdapter, GallupModel data)
    {
        Map<String, Object> optParams = new HashMap<String, Object>();
        optParams.put(STREAM_NAME_KEY, data.getStreamName());
        // cq is added only when the model has one; otherwise the map holds just the stream name.
        setOptionalCq(data, optParams);
        // The returned Stream is kept so disposeSpringStreams can stop it.
        stream = springStreams.track(wlaGallupAdapter, optParams);
    }

    private void setOptionalCq(GallupModel data, Map<String, Object> optParams)
    {
        if (data.getCq() != null)
        {
            optParams.put(CQ_KEY, data.getCq());
        }
    }

    private void disposeSpringStreams()
    {
        if (stream != null)
        {
            stream.stop();
            stream = null;
        }

        if (springStreams != null)
        {
            springStreams.unload();
            springStreams = null;
        }

        // Cleared unconditionally, so later position and size callbacks are ignored until the next
        // startVideoSession.
        isSpringStreamsLoaded = false;
    }

    private WLAGallupAdapter createWlaGallupAdapter(GallupModel gallupModel)
    {
        return new WLAGallupAdapter(gallupModel);
    }

    private void updateCurrentPosition(int newPosition)
    {
        if (wlaGallupAdapter != null)
        {
            wlaGallupAdapter.setCurrentPosition(newPosition);
        }
    }

    private void updateVideoSize(int widthOfVideoView, int heightOfVideoView)
    {
        if (wlaGallupAdapter != null)
        {
            wlaGallupAdapter.setWidthOfVideoView(widthOfVideoView);
            wlaGallupAdapter.setHeightOfVideoView(heightOfVideoView);
        }
    }

    private void updateScreenSize(int newWidthOfScreenSize, int newHeightOfScreenSize)
    {
        // Screen size also needs the adapter's Meta to be present; otherwise the update is
        // dropped.
        if (wlaGallupAdapter != null && wlaGallupAdapter.getMeta() != null)
        {
            wlaGallupAdapter.setWidthOfScreen(newWidthOfScreenSize);
            wlaGallupAdapter.setHeightOfScreen(newHeightOfScreenSize);
        }
    }

    boolean isSpringStreamsUnloaded()
    {
        return !isSpringStreamsLoaded;
    }

    WLAGallupAdapter getWlaGallupAdapter()
    {
        return wlaGallupAdapter;
    }

    StreamAdapter.Meta getMeta()
    {
        // Dereferences the adapter without a null check, so startVideoSession must have run first.
        return wlaGallupAdapter.getMeta();
    }
}
