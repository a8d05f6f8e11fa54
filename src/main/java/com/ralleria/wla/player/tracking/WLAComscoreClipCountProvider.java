package com.ralleria.wla.player.tracking;

/**
 * Numbers the clips of one playback (ads and main content) for comScore streaming.
 */
public interface WLAComscoreClipCountProvider {

    void onMainContentPrepare();

    void onMainContentStarted();

    void onNextAdStarted();

    int getClipCount();

    int getMainContentClipCount();
}
