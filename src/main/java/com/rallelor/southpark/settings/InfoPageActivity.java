/*
 * Shows a list of info pages and, when one is picked, loads its HTML from the API client into a
 * web view placed over the list. InfoPagesFragment builds the list from a preference XML and maps
 * a clicked key to an InfoPageType. It then calls showInfoPage on its activity, which sets the
 * title, tracks the page and starts the request. onBackPressed and the Up arrow hide the web view
 * first and only leave the activity when no page is open.
 */
package com.rallelor.southpark.settings;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.preference.Preference;
import android.view.MenuItem;
import android.view.View;

import com.rallelor.southpark.BaseActivity;
import com.rallelor.southpark.R;
import com.rallelor.southpark.network.api.ApiClient;
import com.rallelor.southpark.settings.base.PreferencesBaseFragment;
import com.rallelor.southpark.settings.model.InfoPageType;
import com.rallelor.southpark.settings.view.CustomObservableWebview;
import com.rallelor.southpark.tracking.model.TrackingSite;
import com.rallelor.southpark.utils.WTL;
import com.trello.rxlifecycle.ActivityEvent;

import nucleus.presenter.Presenter;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * Info screen: a list of the info pages; a chosen page's text comes from the content API and is
 * shown over the list until Back.
 */
@EActivity(R.layout.activity_info_page)
public class InfoPageActivity extends BaseActivity implements PreferencesBaseFragment.OnPreferencesFragmentListener {

    /**
     * MIME type and encoding used for every loadDataWithBaseURL call, for loaded content and for
     * the error text alike.
     */
    private static final String MIME_TYPE = "text/html";
    private static final String ENCODING = "utf-8";

    @ViewById
    protected CustomObservableWebview infoWebView;

    @Bean
    protected ApiClient apiClient;

    @AfterViews
    protected void init() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // Adds the list only when the container is empty, so a restored fragment is not replaced
        // by a second one after a recreate.
        if (getSupportFragmentManager().findFragmentById(R.id.infoPagesContainer) == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.infoPagesContainer, new InfoPagesFragment()).commit();
        }
        // Tracks the info list itself; each opened page is tracked separately in showInfoPage.
        trackingAppObserver.onSiteLoaded(TrackingSite.INFO);
    }

    @Override
    public void onToolbarTitleChanged(String title) {
        setSupportActionbarTitle(title);
    }

    protected void showInfoPage(InfoPageType infoPageType) {
        setSupportActionbarTitle(getString(infoPageType.getInfoPageTitleResId()));
        // The page types are named as their tracking sites.
        trackingAppObserver.onSiteLoaded(TrackingSite.valueOf(infoPageType.name()));
        // Empties the web view before it becomes visible, so the previously opened page is not
        // shown while the new one loads.
        infoWebView.loadDataWithBaseURL(null, "", MIME_TYPE, ENCODING, null);
        infoWebView.setVisibility(View.VISIBLE);
        // bindUntilEvent ends the subscription at DESTROY, so a response that arrives later does
        // not touch the web view.
        apiClient.getInfoPage(infoPageType.getUrlPart())
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(infoPage -> infoWebView.loadDataWithBaseURL(null, infoPage.get(), MIME_TYPE, ENCODING, null),
                        throwable -> {
                            // On failure the offline message is shown inside the web view, and
                            // Back still closes it as usual.
                            WTL.e("Cannot load info page " + infoPageType, throwable);
                            infoWebView.loadDataWithBaseURL(null, getString(R.string.error_internet_offline), MIME_TYPE, ENCODING, null);
                        });
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open page and goes back to the list.
        if (infoWebView.getVisibility() == View.VISIBLE) {
            infoWebView.setVisibility(View.GONE);
            // Puts the list title back, since showInfoPage had replaced it with the page title.
            setSupportActionbarTitle(getString(R.string.info_title));
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow goes through onBackPressed, so it closes an open page before leaving the
        // screen.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public static class InfoPagesFragment extends PreferencesBaseFragment<Presenter> {

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            setPreferencesFromResource(R.xml.info_preferences, rootKey);
        }

        @Override
        public boolean onPreferenceTreeClick(Preference preference) {
            // A key that matches no page type gives null, which falls through to the default click
            // handling.
            InfoPageType infoPageType = InfoPageType.getTypeByPreferenceKey(getResources(), preference.getKey());
            if (infoPageType != null) {
                ((InfoPageActivity) getActivity()).showInfoPage(infoPageType);
                return true;
            }
            return super.onPreferenceTreeClick(preference);
        }
    }
}
