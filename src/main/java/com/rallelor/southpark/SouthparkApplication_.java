package com.rallelor.southpark;

import com.rallelor.southpark.country.CountryProvider_;
import com.rallelor.southpark.network.api.ApiClient_;
import com.rallelor.southpark.settings.SouthparkPrefs_;
import com.rallelor.southpark.tracking.Tracker_;
import com.rallelor.southpark.utils.SouthparkImageLoader_;

public final class SouthparkApplication_
    extends SouthparkApplication
{

    private static SouthparkApplication INSTANCE_;

    public static SouthparkApplication getInstance() {
        return INSTANCE_;
    }

    /**
     * The instance is published and the beans injected before SouthparkApplication.onCreate runs,
     * so the startup steps there and the beans built during them can reach getInstance().
     */
    @Override
    public void onCreate() {
        INSTANCE_ = this;
        init_();
        super.onCreate();
    }

    private void init_() {
        prefs = new SouthparkPrefs_(this);
        apiClient = ApiClient_.getInstance_(this);
        imageLoader = SouthparkImageLoader_.getInstance_(this);
        tracker = Tracker_.getInstance_(this);
        countryProvider = CountryProvider_.getInstance_(this);
    }

}
