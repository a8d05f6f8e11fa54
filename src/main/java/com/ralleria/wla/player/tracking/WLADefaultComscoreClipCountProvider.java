package com.ralleria.wla.player.tracking;

/**
 * Counts clips from 1 in playing order: each ad and the main content take the next number; the
 * main content keeps its number when it resumes after a midroll.
 */
public class WLADefaultComscoreClipCountProvider implements WLAComscoreClipCountProvider {

    private int clipCount;
    private int mainContentClipCount;

    @Override
    public void onMainContentPrepare() {
        clipCount = 0;
        mainContentClipCount = 0;
    }

    @Override
    public void onMainContentStarted() {
        mainContentClipCount = ++clipCount;
    }

    @Override
    public void onNextAdStarted() {
        clipCount++;
    }

    @Override
    public int getClipCount() {
        return clipCount;
    }

    @Override
    public int getMainContentClipCount() {
        return mainContentClipCount;
    }
}
