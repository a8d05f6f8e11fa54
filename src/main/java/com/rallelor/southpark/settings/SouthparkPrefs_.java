/*
 * Gives typed read access to the preference file named "SouthparkPrefs", opened in private mode
 * (0), and, through edit(), a chained editor over the same file. The reader and the editor list
 * the same six entries under the same keys. Four keys are fixed strings and two are looked up from
 * string resources through the stored Context, so both sides must resolve those resources the same
 * way. Each reader supplies its own default: an empty language, country "DE", and false for every
 * flag.
 */
package com.rallelor.southpark.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.rallelor.southpark.R;

import org.androidannotations.api.sharedpreferences.BooleanPrefEditorField;
import org.androidannotations.api.sharedpreferences.BooleanPrefField;
import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;
import org.androidannotations.api.sharedpreferences.StringPrefEditorField;
import org.androidannotations.api.sharedpreferences.StringPrefField;

public final class SouthparkPrefs_
    extends SharedPreferencesHelper
{

    /**
     * Kept so that keys stored as string resources can be resolved each time a field is requested.
     */
    private Context context_;

    public SouthparkPrefs_(Context context) {
        super(context.getSharedPreferences("SouthparkPrefs", 0));
        context_ = context;
    }

    /**
     * Returns a new editor on each call, sharing this helper's SharedPreferences and Context so
     * its keys match the reader's.
     */
    public SouthparkPrefs_ .SouthparkPrefsEditor_ edit() {
        return new SouthparkPrefs_.SouthparkPrefsEditor_(getSharedPreferences(), context_);
    }

    public StringPrefField languageSelection() {
        return stringField("languageSelection", "");
    }

    public BooleanPrefField continuousPlaybackEnabled() {
        // The key comes from a string resource, so changing that resource's value moves the stored
        // flag to a different key.
        return booleanField(context_.getString(R.string.preferences_item_continuous_playback), false);
    }

    public BooleanPrefField senseiStaging() {
        return booleanField(context_.getString(R.string.preferences_item_sensei_stagging), false);
    }

    public StringPrefField countryCode() {
        return stringField("countryCode", "DE");
    }

    public BooleanPrefField nuggAdSession() {
        return booleanField("nuggAdSession", false);
    }

    public BooleanPrefField isUserAllowedToPlayVideo() {
        return booleanField("isUserAllowedToPlayVideo", false);
    }

    /**
     * Editor whose field methods return the editor type itself, so several puts can be chained on
     * one editor.
     */
    public static final class SouthparkPrefsEditor_
        extends EditorHelper<SouthparkPrefs_.SouthparkPrefsEditor_>
    {

        private Context context_;

        /**
         * Package-private, so callers outside this package reach it through edit().
         */
        SouthparkPrefsEditor_(SharedPreferences sharedPreferences, Context context) {
            super(sharedPreferences);
            context_ = context;
        }

        public StringPrefEditorField<SouthparkPrefs_.SouthparkPrefsEditor_> languageSelection() {
            return stringField("languageSelection");
        }

        public BooleanPrefEditorField<SouthparkPrefs_.SouthparkPrefsEditor_> continuousPlaybackEnabled() {
            return booleanField(context_.getString(R.string.preferences_item_continuous_playback));
        }

        public BooleanPrefEditorField<SouthparkPrefs_.SouthparkPrefsEditor_> senseiStaging() {
            return booleanField(context_.getString(R.string.preferences_item_sensei_stagging));
        }

        public StringPrefEditorField<SouthparkPrefs_.SouthparkPrefsEditor_> countryCode() {
            return stringField("countryCode");
        }

        public BooleanPrefEditorField<SouthparkPrefs_.SouthparkPrefsEditor_> nuggAdSession() {
            return booleanField("nuggAdSession");
        }

        public BooleanPrefEditorField<SouthparkPrefs_.SouthparkPrefsEditor_> isUserAllowedToPlayVideo() {
            return booleanField("isUserAllowedToPlayVideo");
        }
    }

}
