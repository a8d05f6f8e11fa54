package com.ralleria.wla.player.observer;

/**
 * Playback lifecycle and FreeWheel ad events sent to player observers. WLAFreeWheel acts only on
 * PREPARED, PAUSED, RESUMED and VIDEO_PLAYBACK_COMPLETE and ignores the rest.
 */
public enum WLAPlayerEvent {
  /**
   * Media is prepared for playback but playback hasn't started yet.
   */
  PREPARED,

  /**
   * Video playback started.
   */
  VIDEO_PLAYBACK_STARTED,

  /**
   * Playback stopped.
   */
  STOPPED,

  /**
   * Video playback paused.
   */
  PAUSED,

  /**
   * Playback resumed (e.g. main video or ad).
   */
  RESUMED,

  /**
   * Main video playback completed (does not trigger during ad but when program comes to end).
   */
  VIDEO_PLAYBACK_COMPLETE,

  /**
   * Single video completed, next one may be played if it exists in playlist.
   */
  SINGLE_VIDEO_COMPLETE,

  /**
   * Tells player to play next video segment.
   */
  PLAY_NEXT_SEGMENT,

  /**
   * Tells player that it's last single video is already completed so it needs to finish it self.
   */
  PLAYLIST_COMPLETE,

  /**
   * FreeWheel ad request failed.
   */
  FREEWHEEL_AD_REQUEST_FAILED,

  /**
   * Started FreeWheel preroll.
   */
  FREEWHEEL_PREROLL_STARTED,

  /**
   * Started FreeWheel midroll.
   */
  FREEWHEEL_MIDROLL_STARTED,

  /**
   * Started FreeWheel postroll.
   */
  FREEWHEEL_POSTROLL_STARTED,

  /**
   * Ad ended.
   */
  FREEWHEEL_AD_ENDED,

  /**
   * Fired when user clicks on ad.
   */
  FREEWHEEL_ON_AD_CLICK;
}
