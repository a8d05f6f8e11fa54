/*
 * Exposes the platform URLUtil.isValidUrl check as a static helper for the player.
 */
package com.ralleria.wla.player.utils;

import android.webkit.URLUtil;

public final class WLAPlayerUtils {

    private WLAPlayerUtils() {
    }

    public static boolean isValidUrl(String url) {
        return URLUtil.isValidUrl(url);
    }
}
