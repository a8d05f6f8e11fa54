/*
 * Keeps one boolean flag in the default shared preferences that records whether the player was
 * started by a manual click. playerManuallyStarted sets it, isPlayerStartedManually reads it and
 * clear removes it. Reads return false when the flag is absent, so a cleared flag and a never-set
 * one look the same.
 */
package com.rallelor.southpark.tracking.observer.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

@SuppressLint("CommitPrefEdits")
public final class TrackingPlayerManualClickObserver {

    private static final String PLAYER_STARTED_MANUALLY_PREFERENCE_KEY = "PLAYER_STARTED_MANUALLY_PREFERENCE_KEY";

    private TrackingPlayerManualClickObserver() {
    }

    public static void clear(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // commit writes synchronously, and its boolean result is ignored.
        prefs.edit().remove(PLAYER_STARTED_MANUALLY_PREFERENCE_KEY).commit();
    }

    public static void playerManuallyStarted(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit().putBoolean(PLAYER_STARTED_MANUALLY_PREFERENCE_KEY, true).commit();
    }

    public static boolean isPlayerStartedManually(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean(PLAYER_STARTED_MANUALLY_PREFERENCE_KEY, false);
    }
}
