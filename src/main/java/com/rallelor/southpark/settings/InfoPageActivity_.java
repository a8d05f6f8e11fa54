/*
 * Subclass of InfoPageActivity that injects its collaborators and views with AndroidAnnotations,
 * plus an intent builder to start it. onCreate first sets apiClient, countryProvider and
 * trackingAppObserver and registers the view listener, then runs super.onCreate, and only then
 * sets the layout. Every setContentView variant fires the notifier, so onViewChanged looks up
 * infoWebView and calls init once the layout exists. init needs the action bar and the fragment
 * container, which is why it runs from the view callback and not earlier.
 */
package com.rallelor.southpark.settings;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.rallelor.southpark.R;
import com.rallelor.southpark.country.CountryProvider_;
import com.rallelor.southpark.network.api.ApiClient_;
import com.rallelor.southpark.settings.view.CustomObservableWebview;
import com.rallelor.southpark.tracking.observer.app.TrackingAppObserverDefault_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InfoPageActivity_
    extends InfoPageActivity
    implements OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is active only during init_ and super.onCreate, so registration goes to
        // this activity's notifier; it is restored before setContentView fires it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after super.onCreate makes the overridden setContentView run
        // onViewChanged and then init on a fully created activity.
        setContentView(R.layout.activity_info_page);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The beans are set before super.onCreate, so they exist when BaseActivity's creation or
        // init uses them.
        this.apiClient = ApiClient_.getInstance_(this);
        this.countryProvider = CountryProvider_.getInstance_(this);
        this.trackingAppObserver = TrackingAppObserverDefault_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The lambda adapts the activity's findViewById to HasViews for the listeners.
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

    public static InfoPageActivity_.IntentBuilder_ intent(Context context) {
        return new InfoPageActivity_.IntentBuilder_(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // infoWebView is set before init, and showInfoPage and onBackPressed use it later.
        this.infoWebView = ((CustomObservableWebview) hasViews.findViewById(R.id.infoWebView));
        init();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<InfoPageActivity_.IntentBuilder_>
    {

        public IntentBuilder_(Context context) {
            super(context, InfoPageActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // From an Activity the request code is passed on; from any other context the activity
            // is started plainly and no result returns.
            if (context instanceof Activity) {
                ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }
    }

}
