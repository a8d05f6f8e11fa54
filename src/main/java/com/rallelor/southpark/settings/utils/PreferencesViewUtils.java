/*
 * Makes the language screen act as a single-choice list of checkboxes. setupLanguageCheckboxes
 * first clears every checkbox on that screen, then checks the one whose key is the language code
 * followed by the language postfix string.
 */
package com.rallelor.southpark.settings.utils;

import android.support.v7.preference.CheckBoxPreference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.preference.PreferenceScreen;

import com.rallelor.southpark.R;

public final class PreferencesViewUtils {

    private PreferencesViewUtils() {
    }

    public static void setupLanguageCheckboxes(String language, PreferenceFragmentCompat preferenceFragment) {
        uncheckAllLanguagePreferences(preferenceFragment);
        selectLanguagePreference(language, preferenceFragment);
    }

    private static void uncheckAllLanguagePreferences(PreferenceFragmentCompat preferenceFragment) {
        PreferenceScreen languageScreen = (PreferenceScreen) preferenceFragment.findPreference(preferenceFragment.getString(R.string.preferences_item_language_screen_key));
        if (languageScreen != null) {
            for (int i = 0; i < languageScreen.getPreferenceCount(); i++) {
                // Every child of the language screen is cast to CheckBoxPreference, so the screen
                // must hold only checkboxes.
                CheckBoxPreference checkBoxPreference = (CheckBoxPreference) languageScreen.getPreference(i);
                checkBoxPreference.setChecked(false);
            }
        }
    }

    private static void selectLanguagePreference(String language, PreferenceFragmentCompat preferenceFragment) {
        String preferenceName = language + preferenceFragment.getString(R.string.preferences_item_language_postfix);
        // A preference with this key must exist; for language de, the key is de followed by the
        // postfix string.
        CheckBoxPreference checkBoxPreference = (CheckBoxPreference) preferenceFragment.findPreference(preferenceName);
        checkBoxPreference.setChecked(true);
    }
}
