/*
 * Reacts to settings changes. After a language or server change it deletes the app cache,
 * reconfigures the shared API client, and posts a PreferencesUpdatedEvent on the default EventBus
 * so that other parts can reload. It takes its Context from the SouthparkApplication_ application
 * rather than from the view.
 */
package com.rallelor.southpark.settings.presenter;

import android.content.Context;
import android.os.Bundle;

import com.rallelor.southpark.R;
import com.rallelor.southpark.SouthparkApplication_;
import com.rallelor.southpark.event.PreferencesUpdatedEvent;
import com.rallelor.southpark.network.api.ApiClient;
import com.rallelor.southpark.network.api.ApiClient_;
import com.rallelor.southpark.settings.view.SettingsView;
import com.rallelor.southpark.utils.WTL;
import com.ralleria.wla.utils.WLAUtilsApplication;

import nucleus.presenter.Presenter;

import org.greenrobot.eventbus.EventBus;

public class SettingsPresenter extends Presenter<SettingsView> {

    private static final String TAG = SettingsPresenter.class.getSimpleName();

    private ApiClient apiClient;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Must run before either change handler, since both of them call apiClient.setup().
        apiClient = ApiClient_.getInstance_(getContext());
    }

    public void afterLanguageChanged(String language) {
        WLAUtilsApplication.deleteAppCache(getContext());
        reinitApiClient();
        WTL.d(TAG, "Selected language: " + language);
        // Posted last, so that subscribers reloading data see the cleared cache and the
        // reconfigured client.
        EventBus.getDefault().post(new PreferencesUpdatedEvent());
    }

    public void serverUriChanged() {
        WLAUtilsApplication.deleteAppCache(getContext());
        reinitApiClient();
        EventBus.getDefault().post(new PreferencesUpdatedEvent());
    }

    public String getLanguageCodeFromPreferenceKey(String languagePreferencesKey) {
        // Removes every occurrence of the language postfix and trims the result, reversing how
        // PreferencesViewUtils builds a key as language plus postfix.
        String languageCode = languagePreferencesKey.replace(getContext().getString(R.string.preferences_item_language_postfix), "");
        return languageCode.trim();
    }

    private void reinitApiClient() {
        WTL.d(TAG, "Reinitialize API with new settings... ");
        apiClient.setup();
    }

    private Context getContext() {
        return SouthparkApplication_.getInstance().getApplicationContext();
    }
}
