/*
 * Settings screen that stores its values in the SouthparkPrefs file. The activity adds the root
 * SettingsFragment once and opens sub-screens through onPreferenceStartScreen as new
 * SettingsFragment instances rooted at the screen's key and put on the back stack. The same
 * fragment class handles both levels: at the root it can drop the staging entry. On the language
 * screen it turns the checkboxes into a single choice stored in the generated prefs, and the
 * presenter hears about language and staging changes.
 */
package com.rallelor.southpark.settings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.preference.CheckBoxPreference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.preference.PreferenceGroup;
import android.support.v7.preference.PreferenceScreen;
import android.view.MenuItem;

import com.rallelor.southpark.BaseActivity;
import com.rallelor.southpark.BuildConfig;
import com.rallelor.southpark.R;
import com.rallelor.southpark.settings.base.PreferencesBaseFragment;
import com.rallelor.southpark.settings.presenter.SettingsPresenter;
import com.rallelor.southpark.settings.utils.PreferencesViewUtils;
import com.rallelor.southpark.settings.view.SettingsView;
import com.rallelor.southpark.tracking.model.TrackingSite;

import nucleus.factory.RequiresPresenter;

import org.androidannotations.annotations.EActivity;

/**
 * Settings screen: content language, continuous playback and, with ENABLE_SHOW_SENSEI_STAGING, the
 * staging server, kept in the "SouthparkPrefs" file. The language list is a sub-screen stacked over the main one.
 */
@EActivity
public class PreferencesActivity extends BaseActivity implements PreferencesBaseFragment.OnPreferencesFragmentListener,
        PreferenceFragmentCompat.OnPreferenceStartScreenCallback {

    /**
     * Also given to each fragment's PreferenceManager, so the preference widgets and
     * SouthparkPrefs_ share one file.
     */
    static final String PREFERENCES_FILE = "SouthparkPrefs";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // After a recreate the FragmentManager restores the fragments itself, so the root is only
        // added on first creation.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new SettingsFragment()).commit();
        }
    }

    @Override
    public void onToolbarTitleChanged(String title) {
        setSupportActionbarTitle(title);
    }

    @Override
    public boolean onPreferenceStartScreen(PreferenceFragmentCompat caller, PreferenceScreen preferenceScreen) {
        SettingsFragment fragment = new SettingsFragment();
        Bundle args = new Bundle();
        // The sub-screen's key becomes rootKey in onCreatePreferences, which is how the fragment
        // tells the language screen from the root.
        args.putString(PreferenceFragmentCompat.ARG_PREFERENCE_ROOT, preferenceScreen.getKey());
        fragment.setArguments(args);
        // The back stack entry lets Back and Up return from the sub-screen to the main list.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).addToBackStack(null).commit();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow acts like Back: it leaves the language list, then the screen.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @RequiresPresenter(SettingsPresenter.class)
    public static class SettingsFragment extends PreferencesBaseFragment<SettingsPresenter>
            implements SettingsView, SharedPreferences.OnSharedPreferenceChangeListener {

        private SouthparkPrefs_ prefs;

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            prefs = new SouthparkPrefs_(getActivity());
            // The file name is set before the XML is loaded, so the preferences read and write
            // PREFERENCES_FILE.
            getPreferenceManager().setSharedPreferencesName(PREFERENCES_FILE);
            setPreferencesFromResource(R.xml.preferences, rootKey);
            // Only the root screen holds the staging entry; on a sub-screen rootKey is not null
            // and nothing is removed.
            if (!BuildConfig.ENABLE_SHOW_SENSEI_STAGING && rootKey == null) {
                getPreferenceScreen().removePreference(findPreference(getString(R.string.preferences_item_sensei_stagging)));
            }

            String languageScreenKey = getString(R.string.preferences_item_language_screen_key);
            PreferenceGroup languageScreen = (PreferenceGroup) findPreference(languageScreenKey);
            // True only when this fragment was opened at the language screen key, which also
            // decides the tracking site below.
            boolean languageScreenShown = languageScreenKey.equals(rootKey);
            if (languageScreen != null && languageScreenShown) {
                // Checks the box of the stored language before the listeners are attached.
                PreferencesViewUtils.setupLanguageCheckboxes(prefs.languageSelection().get(), this);
                for (int i = 0; i < languageScreen.getPreferenceCount(); i++) {
                    ((CheckBoxPreference) languageScreen.getPreference(i)).setOnPreferenceChangeListener((preference, checked) -> {
                        onLanguageSelected(getPresenter().getLanguageCodeFromPreferenceKey(preference.getKey()));
                        // The boxes act as one choice: onLanguageSelected checks the chosen one.
                        return false;
                    });
                }
            }
            ((PreferencesActivity) getActivity()).trackingAppObserver.onSiteLoaded(languageScreenShown ? TrackingSite.LANGUAGE_SELECTION : TrackingSite.SETTINGS);
        }

        @Override
        public void onResume() {
            super.onResume();
            // The listener is registered only while the fragment is resumed, since onPause removes
            // it.
            getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        }

        @Override
        public void onPause() {
            getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
            super.onPause();
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            // Called after the switch has stored its value, which the API client set-up reads.
            if (getString(R.string.preferences_item_sensei_stagging).equals(key)) {
                getPresenter().serverUriChanged();
            }
        }

        private void onLanguageSelected(String language) {
            // Picking the stored language again stores nothing and does not notify the presenter.
            if (!language.equals(prefs.languageSelection().get())) {
                // apply writes asynchronously, and the presenter is told about the language
                // straight after.
                prefs.edit().languageSelection().put(language).apply();
                getPresenter().afterLanguageChanged(language);
            }
            // Runs even for an unchanged language, since returning false left the tapped box in
            // its old state.
            PreferencesViewUtils.setupLanguageCheckboxes(language, this);
        }
    }
}
