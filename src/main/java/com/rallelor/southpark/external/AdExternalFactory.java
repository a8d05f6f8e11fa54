package com.rallelor.southpark.external;

import android.app.Activity;

import com.rallelor.southpark.system.ChromeAppInfo;

public final class AdExternalFactory {

    private AdExternalFactory() { }

    /**
     * Creates and returns AdExternal object based on this device chrome installation
     *
     * @param activity having ad
     * @param chromeAppInfo info about chrome of this device
     * @return AdExternal object
     */
    public static AdExternal newAdExternal(Activity activity, ChromeAppInfo chromeAppInfo){
        // Chosen on every call, with no caching: a Chrome custom tab when Chrome is installed,
        // otherwise the in-app ExternalActivity.
        return chromeAppInfo.isChromeInstalled() ? new AdExternalChrome(activity, chromeAppInfo) :
            new AdExternalWebView(activity);
    }
}
