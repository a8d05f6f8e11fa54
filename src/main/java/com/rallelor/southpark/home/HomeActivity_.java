/*
 * Subclass of HomeActivity that injects and starts it. init_ reads the two int extras and obtains
 * the country provider, tracking observer and surveys delegate, all before the base onCreate. The
 * layout set afterwards fires onViewChanged, which binds the content frame, search icon and drawer
 * and then runs init(). The nested builder carries the same extra keys and starts the activity
 * from a context, a framework fragment or a support fragment.
 */
package com.rallelor.southpark.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;

import com.rallelor.southpark.R;
import com.rallelor.southpark.country.CountryProvider_;
import com.rallelor.southpark.tracking.observer.app.TrackingAppObserverDefault_;
import com.rallelor.southpark.tracking.observer.survey.DefaultSurveysDelegate_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HomeActivity_
    extends HomeActivity
    implements OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Keys shared by the builder setters and injectExtras_; both ends must use the same strings.
     */
    public static final String SEASON_ID_FROM_DEEP_LINK_EXTRA = "seasonIdFromDeepLink";
    public static final String KEY_CHART_ID_EXTRA = "keyChartId";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Extras and beans are in place before the base onCreate runs, so its code can read them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.home_layout);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        this.countryProvider = CountryProvider_.getInstance_(this);
        this.trackingAppObserver = TrackingAppObserverDefault_.getInstance_(this);
        this.surveysDelegate = DefaultSurveysDelegate_.getInstance_(this);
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

    public static HomeActivity_.IntentBuilder_ intent(Context context) {
        return new HomeActivity_.IntentBuilder_(context);
    }

    public static HomeActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new HomeActivity_.IntentBuilder_(fragment);
    }

    public static HomeActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new HomeActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.contentFrame = ((FrameLayout) hasViews.findViewById(R.id.content_frame));
        // Kept as a plain View with no cast, so any view type under R.id.searchIcon fits.
        this.iconSearch = hasViews.findViewById(R.id.searchIcon);
        this.leftDrawer = ((FrameLayout) hasViews.findViewById(R.id.leftDrawer));
        // Runs only after all three views are bound.
        init();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // The containsKey checks matter because getInt returns 0 for a missing key, which
            // would overwrite the field; with the check, a missing key leaves the field unchanged.
            if (extras_.containsKey(SEASON_ID_FROM_DEEP_LINK_EXTRA)) {
                this.seasonIdFromDeepLink = extras_.getInt(SEASON_ID_FROM_DEEP_LINK_EXTRA);
            }
            if (extras_.containsKey(KEY_CHART_ID_EXTRA)) {
                this.keyChartId = extras_.getInt(KEY_CHART_ID_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Only the fields are refreshed: init() does not run again, and a key absent from the new
        // intent leaves the old value in place.
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<HomeActivity_.IntentBuilder_>
    {
        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, HomeActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The fragment must be attached, because its activity becomes the builder's context
            // and later the PostActivityStarter's.
            super(fragment.getActivity(), HomeActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), HomeActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A support fragment wins over a framework fragment, which wins over the context, so
            // the result goes to whichever fragment built the intent; the support path passes no
            // options, so lastOptions is dropped there.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // The options overload exists from API 16; below it the options are left out.
                    if (Build.VERSION.SDK_INT >= 16) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        // ActivityCompat picks the call that suits the running API level.
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        // A plain context cannot receive a result, so requestCode is not used on
                        // this path.
                        if (Build.VERSION.SDK_INT >= 16) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public HomeActivity_.IntentBuilder_ seasonIdFromDeepLink(int seasonIdFromDeepLink) {
            // Writes under the same key that injectExtras_ reads and returns the builder for
            // chaining.
            return super.extra(SEASON_ID_FROM_DEEP_LINK_EXTRA, seasonIdFromDeepLink);
        }

        public HomeActivity_.IntentBuilder_ keyChartId(int keyChartId) {
            return super.extra(KEY_CHART_ID_EXTRA, keyChartId);
        }
    }

}
