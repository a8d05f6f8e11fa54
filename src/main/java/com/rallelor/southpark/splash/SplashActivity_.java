/*
 * Subclass of SplashActivity that fills in its dependencies and views for the parent code.
 * onCreate installs this activity's notifier, injects preferences, application, API client, image
 * loader, country provider and tracking observer, runs the parent onCreate, then sets the splash
 * layout. Every setContentView variant fires the notifier, so onViewChanged binds splashImage and
 * errorMsg and then calls init.
 */
package com.rallelor.southpark.splash;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallelor.southpark.R;
import com.rallelor.southpark.SouthparkApplication_;
import com.rallelor.southpark.country.CountryProvider_;
import com.rallelor.southpark.network.api.ApiClient_;
import com.rallelor.southpark.settings.SouthparkPrefs_;
import com.rallelor.southpark.tracking.observer.app.TrackingAppObserverDefault_;
import com.rallelor.southpark.utils.SouthparkImageLoader_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SplashActivity_
    extends SplashActivity
    implements OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapped in around init_ and super.onCreate so the listener registered in init_ lands on
        // this activity's notifier; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the injected fields are already set when
        // SplashActivity.onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the notifier is restored, which is fine: the override below notifies this
        // activity's own notifier field directly.
        setContentView(R.layout.splash_layout);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.preferences = new SouthparkPrefs_(this);
        this.application = SouthparkApplication_.getInstance();
        this.apiClient = ApiClient_.getInstance_(this);
        this.imageLoader = SouthparkImageLoader_.getInstance_(this);
        this.countryProvider = CountryProvider_.getInstance_(this);
        this.trackingAppObserver = TrackingAppObserverDefault_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(id -> findViewById(id));
    }

    @Override
    public void setContentView(View view, LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(id -> findViewById(id));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(id -> findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.splashImage = ((ImageView) hasViews.findViewById(R.id.splashImage));
        this.errorMsg = ((TextView) hasViews.findViewById(R.id.errorMsg));
        // init runs only after both view fields have been assigned from the current layout.
        init();
    }

}
