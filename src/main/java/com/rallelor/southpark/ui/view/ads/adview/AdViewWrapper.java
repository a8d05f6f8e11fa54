/*
 * Declares the ad view operations AdBannerClearCache depends on, so it can work with any
 * implementation passed to setAdViewWrapper; getRealAdView gives the actual view to put into a
 * layout.
 */
package com.rallelor.southpark.ui.view.ads.adview;

import android.content.pm.PackageManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

public interface AdViewWrapper {

    // Typical AdView methods
    void setId(int id);

    void setAdSize(AdSize adSize);

    void setAdUnitId(String id);

    void setAdListener(AdListener adListener);

    AdListener getAdListener();

    void loadAd(PublisherAdRequest adRequest) throws PackageManager.NameNotFoundException;

    void pause();

    void resume();

    void destroy();

    AdSize getAdSize();

    PublisherAdView getRealAdView();
}
