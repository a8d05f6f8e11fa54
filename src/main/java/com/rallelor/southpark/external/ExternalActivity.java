package com.rallelor.southpark.external;

import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rallelor.southpark.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * In-app web view that opens an ad's link when Chrome is not installed.
 */
@EActivity(R.layout.external_activity)
public class ExternalActivity extends AppCompatActivity {

    @Extra protected String url;

    @ViewById protected WebView webView;

    @AfterViews
    protected void loadUrl() {
        // Links inside the page stay in this web view.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);
    }

    @Override
    public void finish() {
        super.finish();
        // Mirrors the enter transition of AdExternalWebView.
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
    }
}
