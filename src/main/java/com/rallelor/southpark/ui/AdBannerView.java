/*
 * Lifecycle contract for a view that hosts an ad banner, so its owner can resume, pause and
 * destroy the banner together with itself.
 */
package com.rallelor.southpark.ui;

public interface AdBannerView {

    void resumeAdBanner();

    void pauseAdBanner();

    void destroyAdBanner();

}
