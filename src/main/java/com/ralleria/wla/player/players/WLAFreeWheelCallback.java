/*
 * Callbacks that a FreeWheel ad player uses to report ad phases, buffering, clicks, time progress
 * and request failures, and to ask for the video duration.
 */
package com.ralleria.wla.player.players;

/**
 * FreeWheel ad callbacks
 */
interface WLAFreeWheelCallback {
	void onPrerollStarted();
	void onMidrollStarted();
	void onPostrollStarted();
	void onAdEnded();
	void onAdBufferingStart();
	void onAdBufferingEnd();
	void showPlayerView();
	void backToMainVideoPlay();
	void onAdClick();
	void onFreeWheelAdTimeUpdates(double adPosition, double adDuration,
			double playerPosition, double playerDuration);
	void onAdRequestFailed();
	int getVideoDuration();
}
