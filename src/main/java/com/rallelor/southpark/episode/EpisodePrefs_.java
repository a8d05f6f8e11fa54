/*
 * Gives typed access to a private SharedPreferences file that holds the episode id. The
 * constructor names the file after the context's class name, relative to the app package, plus
 * "_EpisodePrefs", so different context classes get different files. episodeId() reads the value
 * with a default of -1, and edit() returns an editor whose fields write back to the same
 * preferences.
 */
package com.rallelor.southpark.episode;

import android.content.Context;
import android.content.SharedPreferences;

import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.IntPrefEditorField;
import org.androidannotations.api.sharedpreferences.IntPrefField;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;

public final class EpisodePrefs_ extends SharedPreferencesHelper {

    public EpisodePrefs_(Context context_) {
        super(context_.getSharedPreferences(getLocalClassName(context_) + "_EpisodePrefs", Context.MODE_PRIVATE));
    }

    public EpisodePrefsEditor_ edit() {
        return new EpisodePrefsEditor_(getSharedPreferences());
    }

    /**
     * Strips the package prefix and the dot after it: with package a.b, class a.b.ui.Main gives
     * ui.Main, while a class outside the package keeps its full name.
     */
    private static String getLocalClassName(Context context) {
        String packageName = context.getPackageName();
        String className = context.getClass().getName();
        int packageLen = packageName.length();
        if (className.startsWith(packageName) && className.length() > packageLen && className.charAt(packageLen) == '.') {
            className = className.substring(packageLen + 1);
        }
        return className;
    }

    public IntPrefField episodeId() {
        return intField("episodeId", -1);
    }

    public static final class EpisodePrefsEditor_ extends EditorHelper<EpisodePrefsEditor_> {

        EpisodePrefsEditor_(SharedPreferences sharedPreferences_) {
            super(sharedPreferences_);
        }

        public IntPrefEditorField<EpisodePrefsEditor_> episodeId() {
            return intField("episodeId");
        }

    }

}
