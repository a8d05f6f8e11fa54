/*
 * Callbacks that receive the outcome of a fallback video URL fetch.
 */
package com.rallelor.southpark.episode.fallback;

public interface OnFallbackVideoListener {
    void onSuccessLoadFallbackVideo(String videoUrl);
    void onFailLoadFallbackVideo(Throwable throwable);
}
