package com.ralleria.wla.player.providers;

/**
 * Gives the video duration, in milliseconds, when the player reports none.
 */
public interface WLAFallbackDurationProvider {

    int getFallbackDuration();
}
