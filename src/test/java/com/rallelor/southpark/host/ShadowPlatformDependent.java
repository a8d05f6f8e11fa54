package com.rallelor.southpark.host;

import android.os.Build;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part: RxJava asks the JVM's system class loader for android.os.Build, which under Robolectric
 * holds the uninstrumented framework (its Build can't initialize there); the phone's answer is the sandbox's.
 */
@Implements(className = "rx.internal.util.PlatformDependent", isInAndroidSdk = false)
public class ShadowPlatformDependent {
    @Implementation
    protected static int resolveAndroidApiVersion() {
        return Build.VERSION.SDK_INT;
    }
}
