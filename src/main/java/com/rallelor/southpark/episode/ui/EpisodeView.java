/*
 * Contract through which the presenter drives the episode screen. It reads the player and activity
 * from the view, and pushes loaded episodes, playback and ad events, and error state back to it.
 */
package com.rallelor.southpark.episode.ui;

import android.app.Activity;

import com.rallelor.southpark.model.Episode;
import com.ralleria.wla.player.event.WLAPlayerEvent;
import com.ralleria.wla.player.player.WLAPlayer;

import java.util.List;
import java.util.concurrent.TimeUnit;

public interface EpisodeView {

    Activity getActivity();

    void showDebugLog(String message);

    void showError(int errorNoConnectionStringId);

    void hideError();

    void onEpisodeDetailsLoaded(Episode episode);

    void onSuccessEpisodesLoad(List<Episode> episodeList);

    void updateSeekBar(int progress);

    WLAPlayer getPlayer();

    void onVideoStarted(WLAPlayerEvent wlaPlayerEvent);

    boolean isInPictureInPictureMode();

    void onLoadingOtherEpisode();

    void onAdStarted();

    void onAdEnd();

    /**
     * The ad's remaining time is passed with its unit, so the receiver does not assume seconds.
     */
    void onAdTimeUpdates(double adRemainingTime, TimeUnit remainingUnit);
}
