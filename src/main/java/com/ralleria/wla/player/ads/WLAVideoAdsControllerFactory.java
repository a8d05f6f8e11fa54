package com.ralleria.wla.player.ads;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.widget.FrameLayout;

import com.ralleria.wla.player.freewheel.WLAVideoAdsControllerFreeWheel;

/**
 * Static factory only; the private constructor blocks instantiation.
 */
public class WLAVideoAdsControllerFactory {

    private WLAVideoAdsControllerFactory() {
    }

    /**
     * Creates new instance of {@link WLAVideoAdsController}. Currently WLAVideoAdsControllerFreeWheel
     * is provided.
     *
     * @param activity                      Activity that contains the {@link FrameLayout} to render the ads
     * @param parentView                    view where the ad will be shown
     * @param wlaVideoAdsControllerCallback callback used to report ad events
     * @return new instance of {@link WLAVideoAdsController}. Currently WLAVideoAdsControllerFreeWheel
     * is provided.
     */
    public static WLAVideoAdsController newInstance(@NonNull final Activity activity, @NonNull final FrameLayout parentView,
                                                   @NonNull final WLAVideoAdsControllerCallback wlaVideoAdsControllerCallback) {
        // Always builds a new FreeWheel-backed controller. Callers see only the
        // WLAVideoAdsController interface, so the implementation can change without touching them.
        return new WLAVideoAdsControllerFreeWheel(activity, parentView, wlaVideoAdsControllerCallback);
    }
}
