/*
 * Hosts one Google Mobile Ads PublisherAdView inside a LinearLayout and reaches it only through an
 * AdViewWrapper. init builds and configures the wrapped view, then adds it as a child. Attaching
 * to a window clears WebView cache and cookies and then requests an ad; detaching destroys the ad
 * view. Load results travel from the ad view to AdInternalListener, which relays them to whatever
 * AdBannerListener setAdListener handed it. The pause, resume and destroy calls pass straight to
 * the wrapper.
 */
package com.rallelor.southpark.ui.view.ads;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.rallelor.southpark.R;
import com.rallelor.southpark.ui.view.ads.adview.AdViewWrapper;
import com.rallelor.southpark.utils.WTL;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.ralleria.wla.utils.WLAUtilsApplication;

public class AdBannerClearCache extends LinearLayout implements AdBanner {
    /**
     * Read each time a request is built, so changing it affects later loads only; when true, the
     * emulator and this device are marked as test devices.
     */
    public static boolean SHOW_TEST_ADS = false;

    AdViewWrapper adViewWrapper;

    public AdBannerClearCache(Context context) {
        super(context);
        init(context);
    }

    public AdBannerClearCache(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AdBannerClearCache(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Every later method goes through adViewWrapper, so it has to be set before anything else
        // here.
        setAdViewWrapper(new AdViewWrapped(new PublisherAdView(context)));
        adViewWrapper.setId(R.id.admob_adview_id);
        // Inside a layout editor no size, unit id or listener is set, so setAdListener later finds
        // no internal listener and does nothing, and loadAd skips the request.
        if (!isInEditMode()) {
            // The boolean resource can differ per configuration; true picks LEADERBOARD and false
            // picks BANNER.
            adViewWrapper.setAdSize(getResources().getBoolean(R.bool.admob_leaderboard) ? AdSize.LEADERBOARD : AdSize.BANNER);
            adViewWrapper.setAdUnitId(context.getString(R.string.admob_adunitid));
            adViewWrapper.setAdListener(new AdInternalListener());
        }
        addView(adViewWrapper.getRealAdView());
        // Moves the ad view to the end of the child list so it draws above any other children.
        bringChildToFront(adViewWrapper.getRealAdView());
    }

    /**
     * Only swaps the reference used by later calls; the view init already added as a child stays
     * in the layout.
     */
    public void setAdViewWrapper(AdViewWrapper adViewWrapper) {
        this.adViewWrapper = adViewWrapper;
    }

    @Override
    public void setAdListener(AdBannerListener adBannerListener) {
        // Any listener other than the internal one, including none, makes this call a no-op.
        if (adViewWrapper.getAdListener() instanceof AdInternalListener) {
            ((AdInternalListener) adViewWrapper.getAdListener()).setAdBannerListener(adBannerListener);
        }
    }

    @Override
    public void pause() {
        adViewWrapper.pause();
    }

    @Override
    public void resume() {
        adViewWrapper.resume();
    }

    @Override
    public void destroy() {
        adViewWrapper.destroy();
    }

    @Override
    public int getHeightInPixels() {
        // AdSize converts its dp height using the context's density, e.g. BANNER's 50 dp becomes
        // 100 px at density 2.
        return adViewWrapper.getAdSize().getHeightInPixels(getContext());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each attach starts a fresh request, preceded by clearing WebView data.
        loadAd();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The ad view is destroyed on every detach, not only when destroy is called explicitly.
        super.onDetachedFromWindow();
        if (adViewWrapper != null) {
            adViewWrapper.destroy();
        }
    }

    private void loadAd() {
        if (adViewWrapper != null && !isInEditMode()) {
            // Clearing comes before the request so the ad loads without cached WebView data or
            // cookies.
            hackToClearAllWebViewsCache(getContext());
            try {
                // The application context is passed so building the request keeps no reference to
                // this view's context.
                adViewWrapper.loadAd(getRequest(getContext().getApplicationContext()));
            } catch (PackageManager.NameNotFoundException e) {
                WTL.e(e.getMessage(), e);
            }
        }
    }

    /**
     * WebView's cache is shared by the whole app, so clearing it through this throwaway instance
     * also affects the ad's WebViews. Any Throwable, for example from a device without a working
     * WebView, is swallowed so the ad request still goes ahead.
     */
    private void hackToClearAllWebViewsCache(Context context) {
        try {
            final WebView wv = new WebView(context);
            // Clear cache
            wv.clearCache(true);
            // The WebView was made only for that call.
            wv.destroy();
            // and all cookies
            CookieManager cookMan = CookieManager.getInstance();
            // removeAllCookies exists from API 21; null means no callback is wanted when it
            // finishes.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cookMan.removeAllCookies(null);
            } else {
                cookMan.removeAllCookie();
            }
        } catch (Throwable t) {
            // Do nothing
        }
    }

    private PublisherAdRequest getRequest(Context context) {
        return SHOW_TEST_ADS ? new PublisherAdRequest.Builder()
                .addTestDevice(PublisherAdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice(WLAUtilsApplication.getDeviceId(context))
                .build() : new PublisherAdRequest.Builder().build();
    }

    /**
     * Static, so it holds no reference to the layout. Events arriving before a listener is set, or
     * after null is set, are dropped, and the error code is not passed on.
     */
    private static class AdInternalListener extends AdListener {
        private AdBannerListener adBannerListener;

        public void setAdBannerListener(AdBannerListener adBannerListener) {
            this.adBannerListener = adBannerListener;
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            if (adBannerListener != null) {
                adBannerListener.onAdLoaded();
            }
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);
            if (adBannerListener != null) {
                adBannerListener.onAdLoadError();
            }
        }
    }

}
