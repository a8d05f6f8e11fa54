/*
 * Shows the URL from the launching Intent's data in a WebView filling the screen, with a button
 * underneath that closes the activity. If there is no URL, the activity finishes at once.
 */
package ad.nugg.android;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

public class NuggAdSurveyActivity extends Activity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Null when the Intent carries no data URI, which the next check treats like an empty string.
    String url = getIntent().getDataString();

    if (TextUtils.isEmpty(url)) {
      Logger.e("Survey url is null");
      // Finishes without setting any content view.
      finish();
    } else {

      WebView webView = getWebView();
      webView.loadUrl(url);

      Button surveyButton = new Button(this);
      // Reuses the framework close-button id so the button has a stable id without an app
      // resource.
      surveyButton.setId(android.R.id.closeButton);
      surveyButton.setText(R.string.nuggad_survey_submit);
      surveyButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          finish();
        }
      });

      LinearLayout layout = new LinearLayout(this);
      layout.setOrientation(LinearLayout.VERTICAL);
      // Zero height with weight 1 lets the WebView take all the height left after the button's
      // wrap-content height.
      LinearLayout.LayoutParams webViewParams = new LinearLayout.LayoutParams(
          ViewGroup.LayoutParams.MATCH_PARENT,
          0,
          1.0f
      );
      layout.addView(webView, webViewParams);
      LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
          ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.WRAP_CONTENT
      );
      layout.addView(surveyButton, buttonParams);
      setContentView(layout);
    }
  }

  /**
   * A plain WebViewClient keeps link navigation inside this WebView instead of handing it to a
   * browser; JavaScript is enabled for the loaded page.
   */
  protected WebView getWebView() {
    WebView webView = new WebView(NuggAdSurveyActivity.this);
    webView.setWebViewClient(new WebViewClient());
    webView.getSettings().setJavaScriptEnabled(true);
    return webView;
  }

}
