/*
 * Forwards Activity lifecycle callbacks to a video ads controller as numeric states. It forwards
 * only for the activity that the controller itself recognises through isSameActivity. Each
 * lifecycle step maps to one fixed number. Saving instance state has no number and forwards
 * nothing.
 */
package com.ralleria.wla.player.freewheel;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.ralleria.wla.player.ads.WLAVideoAdsController;

// Activity states: 0 created, 1 started, 2 resumed, 3 paused, 4 stopped, 5 destroyed
public class WLAVideoAdsControllerLifecycleCallback implements Application.ActivityLifecycleCallbacks {
    /**
     * This controller both decides which activity counts and receives its state.
     */
    private final WLAVideoAdsController wlaVideoAdsController;

    public WLAVideoAdsControllerLifecycleCallback(WLAVideoAdsController wlaVideoAdsController) {
        this.wlaVideoAdsController = wlaVideoAdsController;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        setActivityStateIfCurrentActivity(activity, 0);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        setActivityStateIfCurrentActivity(activity, 1);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        setActivityStateIfCurrentActivity(activity, 2);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        setActivityStateIfCurrentActivity(activity, 3);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        setActivityStateIfCurrentActivity(activity, 4);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        setActivityStateIfCurrentActivity(activity, 5);
    }

    private void setActivityStateIfCurrentActivity(@NonNull Activity activity, int activityState){
        // Application lifecycle callbacks fire for every activity in the app, so states of other
        // activities are filtered out here.
        if (wlaVideoAdsController.isSameActivity(activity)){
            wlaVideoAdsController.setActivityState(activityState);
        }
    }
}
