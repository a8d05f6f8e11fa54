/*
 * Full-width, title-less activity that opens a survey URL in a JavaScript-enabled WebView and
 * closes itself when the page reports completion. The URL comes from a serialized
 * SampleConfiguration extra. Before the first load and on every resource load, the activity checks
 * the network. With no connection it shows a toast and a refresh button, and on a slow one it
 * shows a toast. After each page finishes, injected JavaScript passes the name of the page's
 * irq:surveycomplete element to a bridge object. On the UI thread the bridge hides the progress
 * bar and, if DataValidator accepts the text, runs the same stop-and-finish path as the back
 * button.
 */
package de.peltezo.lib.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Toast;

import de.peltezo.lib.R;
import de.peltezo.lib.model.SampleConfiguration;
import de.peltezo.lib.utils.DataValidator;
import de.peltezo.lib.utils.IRLogger;
import de.peltezo.lib.utils.NetworkTester;

/**
 * Activity to handle requests and display the survey page inside a webview
 *
 */
@SuppressLint("SetJavaScriptEnabled")
public class SurveyActivity extends Activity {

  private static final String TAG = SurveyActivity.class.getCanonicalName();

  private WebView surveyWebView;
  private ProgressBar loadingBar;
  private ImageButton refreshButton;
  private String _url;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Window features must be requested before content is added, so this has to precede
    // setContentView.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.iamde_activity_peltezo_survey);

    WindowManager.LayoutParams params = getWindow().getAttributes();
    // Overrides the layout's width so the window spans the screen, which matters when the activity
    // uses a dialog-like theme.
    params.width = WindowManager.LayoutParams.MATCH_PARENT;
    getWindow().setAttributes(params);

    surveyWebView = (WebView) findViewById(R.id.surveyWebView);
    surveyWebView.getSettings().setJavaScriptEnabled(true);

    loadingBar = (ProgressBar) findViewById(R.id.loadingBar);
    refreshButton = (ImageButton) findViewById(R.id.reloadButton);
    readIntent(getIntent());

    // The name registered here must match the window.AndroidHTMLReader reference in the script
    // injected by onPageFinished.
    surveyWebView.addJavascriptInterface(new HtmlJavaScriptInterface(),
        "AndroidHTMLReader");

    surveyWebView.setWebViewClient(new WebViewClient() {


      // Runs for every resource the page loads, so the slow-connection toast can appear many times
      // during one page load.
      @Override
      public void onLoadResource(WebView view, String url) {
        if (checkInternetConnectionAndInformUser()) {
          super.onLoadResource(view, url);
        } else {
          showToastForNoConnection();
        }
      }

      @Override
      public void onPageStarted(WebView view, String url, Bitmap favicon) {
        try {
          loadingBar.setVisibility(ProgressBar.VISIBLE);
          super.onPageStarted(view, url, favicon);
        } catch (Exception e) {
          IRLogger.LogErrorMessage(TAG, e.getMessage());
        }
      }

      @Override
      public void onPageFinished(WebView view, String url) {
        try {
          loadingBar.setVisibility(ProgressBar.GONE);
          // If the page has no irq:surveycomplete element, indexing [0] yields undefined and
          // reading nodeName throws inside the page. processHTML is then never called, and the
          // Java catch block does not see that error.
          view.loadUrl("javascript:window.AndroidHTMLReader.processHTML('<html>'+document.getElementsByTagName('irq:surveycomplete')[0].nodeName+'</html>');");
        } catch (Exception e) {
          IRLogger.LogErrorMessage(TAG, e.getMessage());
        }
        super.onPageFinished(view, url);
      }

      @Override
      public void onReceivedError(WebView view, int errorCode,
          String description, String failingUrl) {
        try {
          // The refresh button is shown first, but the connection check below hides it again when
          // a network is available.
          refreshButton.setVisibility(View.VISIBLE);
          if (!checkInternetConnectionAndInformUser())
            showToastForNoConnection();
          loadingBar.setVisibility(ProgressBar.GONE);
          surveyWebView.stopLoading();
        } catch (Exception e) {
          IRLogger.LogErrorMessage(TAG, e.getMessage());
        }
      }

    });
    // _url may be empty here if readIntent failed; the network check does not look at the URL.
    if (isLoadable())
      surveyWebView.loadUrl(_url);
    else
      showToastForNoConnection();

  }

  /**
   * Get the url for the request
   *
   * @param intent calling event
   */
  private void readIntent(Intent intent) {
    try {
      // Reads the activity's own intent rather than the parameter. Any exception, such as a
      // missing extra causing a null dereference, leaves _url as the empty string.
      SampleConfiguration sampleConfiguration = (SampleConfiguration) getIntent()
          .getSerializableExtra("sampleConfiguration");
      _url = sampleConfiguration.getSurveyUrl();
    } catch (Exception e) {
      _url = "";
    }
  }

  /**
   * Checks if internet connection is available and valid. If the speed is slow
   * the user gets informed about this
   *
   * @return true if loadable false if not
   */
  private boolean checkInternetConnectionAndInformUser() {
    boolean result = false;
    try {
      // Returns true whenever isLoadable does, even on a slow link; the slow toast only informs
      // and never blocks loading.
      if (isLoadable()) {
        hideRefreshButton();
        NetworkInfo info = NetworkTester.getConnection(this);
        if (info != null) {
          if (!NetworkTester.isConnectionFast(info)) {
            Toast.makeText(this,
                getString(R.string.slow_connection),
                Toast.LENGTH_SHORT).show();
          }
        }
        result = true;
      }
    } catch (Exception e) {
      IRLogger.LogErrorMessage(TAG, e.getMessage());
    }
    return result;
  }

  private void hideRefreshButton() {
    if (refreshButton.getVisibility() == View.VISIBLE)
      refreshButton.setVisibility(View.GONE);
  }

  /**
   * Closes the browser.
   *
   * @param view (arbitrarily ignored param)
   */
  public void onCancelClicked(View view) {
    onBackPressed();
  }

  /**
   * Reloads the website in webview on refreshing.
   *
   * @param view (arbitrarily ignored param)
   */
  public void onReloadClicked(View view) {
    try {
      if (isLoadable()) {
        hideRefreshButton();
        // getUrl is null until something has been loaded, so reload alone would do nothing after a
        // failed first load.
        if (surveyWebView.getUrl() == null)
          surveyWebView.loadUrl(_url);
        else
          surveyWebView.reload();
      } else {
        showToastForNoConnection();
      }
    } catch (Exception e) {
      IRLogger.LogErrorMessage(TAG, e.getMessage());
    }
  }

  /**
   * Shows TOAST which informs the user that no internet connection is
   * available.
   */
  private void showToastForNoConnection() {
    try {
      Toast.makeText(this,
          getString(R.string.no_connection),
          Toast.LENGTH_SHORT).show();
    } catch (Exception e) {
      IRLogger.LogErrorMessage(TAG, e.getMessage());
    }

  }

  /**
   * Check if the application is allowed and able to connect to network
   *
   * @return true if loadable false if not
   */
  protected boolean isLoadable() {
    // Defaults to true, so the result is false only when no connection is reported and the
    // network-state permission is held. Without that permission, or if the check throws, loading
    // goes ahead. The false case also stops the WebView and shows the refresh button.
    boolean result = true;
    try {
      NetworkInfo info = NetworkTester.getConnection(this);
      if (info == null && NetworkTester
          .hasPermission(this, Manifest.permission.ACCESS_NETWORK_STATE)) {
        surveyWebView.stopLoading();
        refreshButton.setVisibility(View.VISIBLE);
        result = false;
      }
    } catch (Exception e) {
      IRLogger.LogErrorMessage(TAG, e.getMessage());
    }
    return result;

  }

  @Override
  public void onBackPressed() {
    // Does not call the superclass, so back handling is just stop loading and finish; the cancel
    // button and survey completion end the activity the same way.
    try {
      if (surveyWebView != null)
        surveyWebView.stopLoading();
    } catch (Exception e) {
      IRLogger.LogErrorMessage(TAG, e.getMessage());
    }
    finish();
  }

  /**
   * This class prints out the html content of peltezo-survey page for
   * handling the irq:surveycomplete attribute
   */
  class HtmlJavaScriptInterface {
    /**
     * Closes the survey once the page reports completion
     *
     * @param html (html)
     */

    @JavascriptInterface
    @SuppressWarnings("unused")
    public void processHTML(String html) {
      try {
        // Lowercased so that the validator sees the element name regardless of how the page
        // capitalised it.
        final boolean canClosed = DataValidator
            .canBrowserClosed(html.toLowerCase());
        // Views and the WebView are touched on the main thread only.
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            // Hides the bar here as well as in onPageFinished, because the bridge call can arrive
            // from a page that is still loading.
            if (loadingBar.getVisibility() == ProgressBar.VISIBLE)
              loadingBar.setVisibility(ProgressBar.GONE);
            if (canClosed)
              onBackPressed();
          }
        });
      } catch (Exception e) {
        IRLogger.LogErrorMessage(TAG, e.getMessage());
      }
    }
  }
}
