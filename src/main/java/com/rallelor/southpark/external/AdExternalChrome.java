/*
 * Opens an ad link in a Chrome Custom Tab with slide animations and the seasons tab color on the
 * toolbar.
 */
package com.rallelor.southpark.external;

import android.app.Activity;
import android.net.Uri;
import android.support.customtabs.CustomTabsIntent;
import android.support.v4.content.ContextCompat;

import com.rallelor.southpark.R;
import com.rallelor.southpark.system.ChromeAppInfo;

public class AdExternalChrome implements AdExternal{
    private final Activity activity;
    private final ChromeAppInfo chromeAppInfo;

    public AdExternalChrome(Activity activity, ChromeAppInfo chromeAppInfo) {
        this.activity = activity;
        this.chromeAppInfo = chromeAppInfo;
    }

    @Override
    public void openAd(String link) {
        // On opening, the tab slides in from the right while the activity leaves to the left. On
        // closing, the directions are reversed.
        CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder()
            .setStartAnimations(activity, R.anim.enter_from_right, R.anim.exit_to_left)
            .setExitAnimations(activity, R.anim.enter_from_left, R.anim.exit_to_right)
            .setToolbarColor(ContextCompat.getColor(activity, R.color.seasons_tab_background))
            .build();

        // Ties the intent to the reported Chrome package, so the link opens there rather than in
        // another browser.
        customTabsIntent.intent.setPackage(chromeAppInfo.getChromeAppPackageName());
        customTabsIntent.launchUrl(activity, Uri.parse(link));
    }
}
