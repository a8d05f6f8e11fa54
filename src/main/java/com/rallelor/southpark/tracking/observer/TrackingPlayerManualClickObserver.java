/*
 * Keeps one boolean flag in the default SharedPreferences that marks a player start as caused by a
 * user click. playerManuallyStarted sets the flag, isPlayerStartedManually reads it, and clear
 * removes it.
 */
package com.rallelor.southpark.tracking.observer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

@SuppressLint("CommitPrefEdits")
public class TrackingPlayerManualClickObserver {
  public static final String PLAYER_STARTED_MANUALLY_PREFERENCE_KEY = "PLAYER_STARTED_MANUALLY_PREFERENCE_KEY";

  /**
   * Private because all members are static.
   */
  private TrackingPlayerManualClickObserver() {
  }

  public static void clear(Context context) {
    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
    // commit writes synchronously on the calling thread.
    preferences.edit().remove(PLAYER_STARTED_MANUALLY_PREFERENCE_KEY).commit();
  }

  public static void playerManuallyStarted(Context context) {
    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
    preferences.edit().putBoolean(PLAYER_STARTED_MANUALLY_PREFERENCE_KEY, true).commit();
  }

  public static boolean isPlayerStartedManually(Context context) {
    // A missing key reads as false, so a cleared flag and a flag that was never set look the same.
    return PreferenceManager.getDefaultSharedPreferences(context)
        .getBoolean(PLAYER_STARTED_MANUALLY_PREFERENCE_KEY, false);
  }
}
