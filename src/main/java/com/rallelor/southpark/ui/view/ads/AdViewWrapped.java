/*
 * Adapts a PublisherAdView to AdViewWrapper by passing each call straight to the view given at
 * construction. AdBannerClearCache builds it around a new PublisherAdView and adds the view
 * returned by getRealAdView to its own layout.
 */
package com.rallelor.southpark.ui.view.ads;

import android.content.pm.PackageManager;

import com.rallelor.southpark.ui.view.ads.adview.AdViewWrapper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

class AdViewWrapped implements AdViewWrapper {

    private final PublisherAdView adView;

    AdViewWrapped(PublisherAdView adView) {
        this.adView = adView;
    }

    @Override
    public void setId(int id) {
        adView.setId(id);
    }

    @Override
    public void setAdSize(AdSize adSize) {
        // The one size is passed to setAdSizes, so the view is set up for exactly that size.
        adView.setAdSizes(adSize);
    }

    @Override
    public void setAdUnitId(String id) {
        adView.setAdUnitId(id);
    }

    @Override
    public void setAdListener(AdListener adListener) {
        adView.setAdListener(adListener);
    }

    @Override
    public AdListener getAdListener() {
        return adView.getAdListener();
    }

    @Override
    public void loadAd(PublisherAdRequest adRequest) throws PackageManager.NameNotFoundException {
        adView.loadAd(adRequest);
    }

    @Override
    public void pause() {
        adView.pause();
    }

    @Override
    public void resume() {
        adView.resume();
    }

    @Override
    public void destroy() {
        adView.destroy();
    }

    @Override
    public AdSize getAdSize() {
        return adView.getAdSize();
    }

    /**
     * Returns the same view for the wrapper's whole life, for the host to add to its hierarchy.
     */
    @Override
    public PublisherAdView getRealAdView() {
        return adView;
    }

}
