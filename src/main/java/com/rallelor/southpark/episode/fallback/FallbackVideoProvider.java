/*
 * Fetches a fallback MP4 URL for a riptide id through FallbackVideoClient on an IO thread and
 * hands the result to an OnFallbackVideoListener on the Android main thread. Only the first
 * fetchVideoUrl call starts a request. Later calls do nothing until resetFetchVideoUrl clears the
 * flag and cancels any request still running.
 */
package com.rallelor.southpark.episode.fallback;

import android.media.MediaPlayer;

import com.rallelor.southpark.model.FallbackMp4Video;
import com.rallelor.southpark.network.video.FallbackVideoClient;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FallbackVideoProvider {

    private Subscription getVideoUrlSubscription;
    private final FallbackVideoClient fallbackVideoClient;
    private boolean fetchWasCalledOnce;

    public FallbackVideoProvider(FallbackVideoClient fallbackVideoClient) {
        this.fallbackVideoClient = fallbackVideoClient;
        this.fetchWasCalledOnce = false;
    }

    /**
     * True only for errors other than unknown, system and server died; those three are
     * the ones that may trigger a fallback load.
     */
    public boolean notProperErrorForFallbackLoad(int what) {
        return what != MediaPlayer.MEDIA_ERROR_UNKNOWN
                && what != MediaPlayer.MEDIA_ERROR_SYSTEM
                && what != MediaPlayer.MEDIA_ERROR_SERVER_DIED;
    }

    public void fetchVideoUrl(OnFallbackVideoListener listener, String riptideId) {
        if (!fetchWasCalledOnce) {
            // The flag is set before subscribing and stays true after success or failure, so a
            // retry needs resetFetchVideoUrl first.
            fetchWasCalledOnce = true;
            getVideoUrlSubscription = subscribeToVideoUrlFetch(listener, riptideId);
        }
    }

    public boolean wasFetchCalledOnce() {
        return fetchWasCalledOnce;
    }

    public void resetFetchVideoUrl() {
        fetchWasCalledOnce = false;

        // Unsubscribing is skipped when nothing was ever fetched or the request already completed;
        // once unsubscribed, the listener gets no callback.
        if (isFetchUrlSubscribed()) {
            getVideoUrlSubscription.unsubscribe();
        }
    }

    private Subscription subscribeToVideoUrlFetch(OnFallbackVideoListener listener, String riptideId) {
        // Network work runs on Schedulers.io while both callbacks run on the main thread; client
        // errors go straight to onFailLoadFallbackVideo.
        return fallbackVideoClient.getVideoByRiptide(riptideId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(fallbackMp4Video -> onVideoUrlFetched(listener, fallbackMp4Video),
                        listener::onFailLoadFallbackVideo);
    }

    private void onVideoUrlFetched(OnFallbackVideoListener listener, FallbackMp4Video fallbackMp4Video) {
        final String videoUrl = fallbackMp4Video.getVideoUrl();

        // A null or empty URL is reported as a failure, so onSuccessLoadFallbackVideo only ever
        // receives a non-empty URL.
        if (isEmpty(videoUrl)) {
            listener.onFailLoadFallbackVideo(new Exception("Cannot load fallback MP4 video, empty URL returned from server"));
            return;
        }

        listener.onSuccessLoadFallbackVideo(videoUrl);
    }

    private boolean isFetchUrlSubscribed() {
        return getVideoUrlSubscription != null && !getVideoUrlSubscription.isUnsubscribed();
    }

    private boolean isEmpty(String string) {
        return string == null || string.length() == 0;
    }
}
