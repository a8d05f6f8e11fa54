/*
 * Subclass that runs ExternalActivity. The url extra is read in init_ before the base onCreate,
 * and setting external_activity afterwards triggers onViewChanged, which binds webView and only
 * then calls loadUrl, so both fields are set when the page loads. intent(context).url(...) writes
 * the same key that injectExtras_ reads.
 */
package com.rallelor.southpark.external;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.rallelor.southpark.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ExternalActivity_
    extends ExternalActivity
    implements OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bundle key shared by the builder's url setter and injectExtras_; changing it on one side
     * alone leaves url unset.
     */
    public static final String URL_EXTRA = "url";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Must follow init_, because this triggers loadUrl, which reads the url injected there.
        setContentView(R.layout.external_activity);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(id -> findViewById(id));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(id -> findViewById(id));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(id -> findViewById(id));
    }

    public static ExternalActivity_.IntentBuilder_ intent(Context context) {
        return new ExternalActivity_.IntentBuilder_(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.webView = ((WebView) hasViews.findViewById(R.id.webView));
        // Called after the binding, so webView is set unless the layout lacks R.id.webView.
        loadUrl();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // With no extras or no url key, url keeps its current value, which is null on a first
        // create.
        if (extras_ != null) {
            if (extras_.containsKey(URL_EXTRA)) {
                this.url = extras_.getString(URL_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A new intent updates url but does not call loadUrl again, so the web view keeps its
        // current page.
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ExternalActivity_.IntentBuilder_>
    {

        public IntentBuilder_(Context context) {
            super(context, ExternalActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Only an Activity context gets the request code; otherwise the intent starts without
            // one.
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }

        public ExternalActivity_.IntentBuilder_ url(String url) {
            return super.extra(URL_EXTRA, url);
        }
    }
}
