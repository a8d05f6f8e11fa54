package com.rallelor.southpark;

import android.content.Context;
import android.support.v7.app.ActionBar;

import com.rallelor.southpark.country.CountryChangedActivity_;
import com.rallelor.southpark.country.CountryProvider;
import com.rallelor.southpark.model.CountryCode;
import com.rallelor.southpark.settings.SouthparkPrefs_;
import com.rallelor.southpark.tracking.observer.app.TrackingAppObserver;
import com.rallelor.southpark.tracking.observer.app.TrackingAppObserverDefault;
import com.rallelor.southpark.utils.WTL;
import com.trello.rxlifecycle.ActivityEvent;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Shared base of the app's screens: default font, action bar title, foreground tracking and the
 * country-changed check. The beans are injected by each subclass's generated X_ (init_).
 */
@EActivity
public abstract class BaseActivity extends RxAppCompatActivity {

    @Bean protected CountryProvider countryProvider;

    @Bean(TrackingAppObserverDefault.class) protected TrackingAppObserver trackingAppObserver;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapped so the default font is applied to this screen's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Asks the server on every start; a country other than the stored one brings up the
        // country-changed screen. The check ends at onStop.
        countryProvider.isCountryChanged(new CountryCode(new SouthparkPrefs_(this).countryCode().get()))
                .compose(this.<CountryCode>bindUntilEvent(ActivityEvent.STOP))
                .subscribe(countryFromServer -> CountryChangedActivity_.intent(this).firstTimeChangedCountry(countryFromServer).start(),
                        throwable -> WTL.e("Cannot check current country code", throwable));
    }

    @Override
    protected void onResume() {
        super.onResume();
        trackingAppObserver.onActivityResume();
    }

    @Override
    protected void onPause() {
        trackingAppObserver.onActivityPause();
        super.onPause();
    }

    /**
     * Does nothing when the screen has no support action bar.
     */
    public void setSupportActionbarTitle(String title) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }
}
