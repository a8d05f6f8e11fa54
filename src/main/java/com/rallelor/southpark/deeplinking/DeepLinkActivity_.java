/*
 * Fills in the country provider and tracking observer beans of DeepLinkActivity before its
 * onCreate runs, and supplies an intent builder for it. It registers no view listener, so the
 * notifier swap in onCreate only brackets the parent's onCreate.
 */
package com.rallelor.southpark.deeplinking;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import com.rallelor.southpark.country.CountryProvider_;
import com.rallelor.southpark.tracking.observer.app.TrackingAppObserverDefault_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DeepLinkActivity_
    extends DeepLinkActivity
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // The beans are set before the parent's onCreate, including the ones BaseActivity uses in
        // onStart, onResume and onPause.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        this.countryProvider = CountryProvider_.getInstance_(this);
        this.trackingAppObserver = TrackingAppObserverDefault_.getInstance_(this);
    }

    public static DeepLinkActivity_.IntentBuilder_ intent(Context context) {
        return new DeepLinkActivity_.IntentBuilder_(context);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<DeepLinkActivity_.IntentBuilder_>
    {

        public IntentBuilder_(Context context) {
            super(context, DeepLinkActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Only an Activity context gets a result back; otherwise the screen is started and the
            // request code goes unused.
            if (context instanceof Activity) {
                ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }
    }

}
