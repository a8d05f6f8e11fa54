// Stand-in for the RenderScript support library (ships with the SDK build tools, not served): a context for Allocation and ScriptIntrinsicBlur, with nothing to release on destroy.
package android.support.v8.renderscript;

import android.content.Context;

public class RenderScript {
    public static RenderScript create(Context context) {
        return new RenderScript();
    }

    public void destroy() {
    }
}
