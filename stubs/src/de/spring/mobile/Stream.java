// Stand-in for the spring (Kantar) streaming sensor SDK (not served): a measured stream; reads and logs its adapter's values when started and stopped.
package de.spring.mobile;

import android.util.Log;

public class Stream {
    private final StreamAdapter adapter;

    Stream(StreamAdapter adapter) {
        this.adapter = adapter;
    }

    void log(String what) {
        StreamAdapter.Meta meta = adapter.getMeta();
        Log.d(SpringStreams.TAG, "stream " + what + ": position " + adapter.getPosition() + " of " + adapter.getDuration()
                + ", view " + adapter.getWidth() + "x" + adapter.getHeight()
                + (meta == null ? "" : ", player " + meta.getPlayerName() + " " + meta.getPlayerVersion()
                + ", screen " + meta.getScreenWidth() + "x" + meta.getScreenHeight()));
    }

    public void stop() {
        log("stop");
    }
}
