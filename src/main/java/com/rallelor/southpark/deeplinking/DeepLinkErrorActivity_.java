/*
 * Shows DeepLinkErrorActivity with its error layout and wires its ok button. onCreate registers
 * this activity as a view listener, runs the parent's onCreate, then sets the layout. Each
 * setContentView override notifies the listener, so onViewChanged attaches the click handler right
 * after inflation. IntentBuilder_ builds the launching intent.
 */
package com.rallelor.southpark.deeplinking;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.rallelor.southpark.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DeepLinkErrorActivity_
    extends DeepLinkErrorActivity
    implements OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the parent's onCreate and after the notifier is restored; the
        // notification still reaches this activity because setContentView uses the instance's own
        // notifier field.
        setContentView(R.layout.activity_deeplink_error);
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with the notifier swapped in by onCreate, which is this instance's own.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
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

    public static DeepLinkErrorActivity_.IntentBuilder_ intent(Context context) {
        return new DeepLinkErrorActivity_.IntentBuilder_(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        View view_ok = hasViews.findViewById(R.id.ok);
        // If the layout has no ok view, the button is simply left unwired.
        if (view_ok != null) {
            view_ok.setOnClickListener(view -> DeepLinkErrorActivity_.this.onOkClick());
        }
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<DeepLinkErrorActivity_.IntentBuilder_>
    {

        public IntentBuilder_(Context context) {
            super(context, DeepLinkErrorActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Only an Activity context gets a result back; any other context just starts the
            // screen.
            if (context instanceof Activity) {
                ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }
    }

}
