// Stand-in for Fabric (not served): logs the kits it is started with, no network.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {
    public static Fabric with(Context context, Object... kits) {
        for (Object kit : kits) {
            Log.d("Fabric", "with " + kit.getClass().getSimpleName());
        }
        return new Fabric();
    }
}
