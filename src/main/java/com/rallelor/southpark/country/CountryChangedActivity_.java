/*
 * Prepares CountryChangedActivity before its own onCreate runs and wires its restart button once a
 * layout is set. onCreate swaps in this activity's view notifier, registers the activity with it,
 * and fills in the country extra and the prefs and provider beans. It then runs the parent's
 * onCreate and puts the previous notifier back. Each setContentView variant tells the notifier
 * that the views changed, which calls onViewChanged to attach the click handler. IntentBuilder_
 * builds the launching intent, with the country as a parcelable extra.
 */
package com.rallelor.southpark.country;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.rallelor.southpark.R;
import com.rallelor.southpark.model.CountryCode;
import com.rallelor.southpark.settings.SouthparkPrefs_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CountryChangedActivity_
    extends CountryChangedActivity
    implements OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    public static final String FIRST_TIME_CHANGED_COUNTRY_EXTRA = "firstTimeChangedCountry";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is replaced around init_ and the parent's onCreate so the registration in
        // init_ lands on this instance's notifier, and it is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before the parent's onCreate so the extra and the beans are already set when
        // that code uses them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        this.prefs = new SouthparkPrefs_(this);
        this.countryProvider = CountryProvider_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Views can be looked up only after inflation, so the button is wired here rather than in
        // onCreate.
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

    public static CountryChangedActivity_.IntentBuilder_ intent(Context context) {
        return new CountryChangedActivity_.IntentBuilder_(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        View view_button_restart_app = hasViews.findViewById(R.id.button_restart_app);
        // A layout without the button leaves it unwired instead of failing.
        if (view_button_restart_app != null) {
            view_button_restart_app.setOnClickListener(view -> CountryChangedActivity_.this.onRestartAppButtonClicked());
        }
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            // Without the extra, the field keeps whatever value it had.
            if (extras_.containsKey(FIRST_TIME_CHANGED_COUNTRY_EXTRA)) {
                this.firstTimeChangedCountry = extras_.getParcelable(FIRST_TIME_CHANGED_COUNTRY_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Replacing the intent refreshes the country field from the new extras.
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<CountryChangedActivity_.IntentBuilder_>
    {

        public IntentBuilder_(Context context) {
            super(context, CountryChangedActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Only an Activity context can receive the result; any other context just starts the
            // screen, and the request code goes unused.
            if (context instanceof Activity) {
                ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }

        public CountryChangedActivity_.IntentBuilder_ firstTimeChangedCountry(CountryCode firstTimeChangedCountry) {
            // Uses the same key that injectExtras_ reads.
            return super.extra(FIRST_TIME_CHANGED_COUNTRY_EXTRA, firstTimeChangedCountry);
        }
    }

}
