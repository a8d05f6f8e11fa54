/*
 * Shows one episode: callers build an intent carrying an episode id and season number, and the
 * activity passes touch and window-focus events on to its episode fragment while reporting player
 * start and back-press exit to tracking. AndroidAnnotations injects the fields, so the activity
 * must be started through its generated subclass.
 */
package com.rallelor.southpark.episode;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.MotionEvent;

import com.rallelor.southpark.NucleusBaseActivity;
import com.rallelor.southpark.R;
import com.rallelor.southpark.episode.ui.EpisodeFragment;
import com.rallelor.southpark.tracking.observer.player.TrackingPlayerManualClickObserver;
import com.rallelor.southpark.tracking.observer.player.TrackingPlayerObserver;
import com.rallelor.southpark.tracking.observer.player.TrackingPlayerObserverImpl;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.FragmentById;

@EActivity(R.layout.episode_activity)
public class EpisodeActivity extends NucleusBaseActivity{

    public static final String KEY_EPISODE_ID = "episodeId";
    public static final String KEY_SEASON_NUM = "keySeasonNum";
    @FragmentById
    protected EpisodeFragment episodeFragment;

    @Bean(TrackingPlayerObserverImpl.class)
    protected TrackingPlayerObserver trackingPlayerObserver;

    public static void launch(@NonNull Context context, int episodeId, int seasonNum) {
        context.startActivity(getLaunchActivity(context, episodeId, seasonNum));
    }

    @NonNull
    public static Intent getLaunchActivity(@NonNull Context context, int episodeId, int seasonNum) {
        // Targets the generated EpisodeActivity_ subclass, which sets the layout and injects the
        // fragment and bean; starting the plain class would leave them unset.
        Intent intent = new Intent(context, EpisodeActivity_.class);
        intent.putExtra(KEY_EPISODE_ID, episodeId);
        intent.putExtra(KEY_SEASON_NUM, seasonNum);
        // NEW_TASK allows launch from a non-activity context such as the application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs on every creation, so a recreated activity reports a manual start again.
        TrackingPlayerManualClickObserver.playerManuallyStarted(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The fragment sees every touch after normal dispatch, but only the activity's own
        // handling decides the returned result.
        boolean rv = super.dispatchTouchEvent(ev);
        episodeFragment.dispatchTouchEvent(ev);
        return rv;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (episodeFragment != null) {
            episodeFragment.onWindowFocusChanged(hasFocus);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Reported after the default back handling, which normally finishes the activity.
        trackingPlayerObserver.onExitPlayer();
    }
}
