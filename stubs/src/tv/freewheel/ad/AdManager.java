// Stand-in for the FreeWheel ad SDK (not served): makes ad contexts; no network, the server and network are only logged.
package tv.freewheel.ad;

import android.content.Context;
import android.util.Log;

import tv.freewheel.ad.interfaces.IAdContext;
import tv.freewheel.ad.interfaces.IAdManager;

public class AdManager implements IAdManager {
    static final String TAG = "FreeWheel";

    public static IAdManager getInstance(Context context) {
        return new AdManager();
    }

    @Override
    public void setServer(String server) {
        Log.d(TAG, "setServer " + server);
    }

    @Override
    public void setNetwork(int networkId) {
        Log.d(TAG, "setNetwork " + networkId);
    }

    @Override
    public IAdContext newContext() {
        return new AdContext();
    }
}
