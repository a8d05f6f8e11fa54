/*
 * Callback for banner ad outcomes; a failure carries no error details.
 */
package com.rallelor.southpark.ui.view.ads;

public interface AdBannerListener {
    void onAdLoaded();

    void onAdLoadError();
}
