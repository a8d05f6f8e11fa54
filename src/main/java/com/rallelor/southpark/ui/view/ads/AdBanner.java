/*
 * Lets a host place a banner ad, forward lifecycle calls to it, read its pixel height and hear
 * load results.
 */
package com.rallelor.southpark.ui.view.ads;

import android.view.ViewGroup;

public interface AdBanner {

    void setAdListener(AdBannerListener adBannerListener);

    void setVisibility(int visibility);

    void setLayoutParams(ViewGroup.LayoutParams layoutParams);

    void pause();

    void resume();

    void destroy();

    int getHeightInPixels();
}
