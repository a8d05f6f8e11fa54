package ad.nugg.android;

import ad.nugg.android.UI.NuggAdAlerts;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * One nugg.ad prediction request. The answer goes to the PredictionListener; when the answer
 * carries a survey URL and the listener leaves it to the library, the survey invitation is shown.
 */
public class NuggAdPrediction {

  /**
   * Content tags sent as nuggtg.
   */
  public enum Content {
    NUGG_AD_TG_CONTENT_TV_SERIES_COMEDY
  }

  /**
   * Style tags sent as nuggtg.
   */
  public enum Style {
    NUGG_AD_TG_STYLE_EDITORIAL_CONT_VIDEO
  }

  /**
   * Callbacks of a prediction request. onShowSurvey returns true when the app handles the survey
   * itself, false to let the library show its invitation.
   */
  public interface PredictionListener {
    boolean onShowSurvey(String surveyUrl);

    void onResponse(JSONObject response);

    void onError(Exception error);

    void onPermissionDenied();

    boolean onShowDisclaimerDialog();

    void onUTSuccess();

    void onUTError(Exception error);
  }

  /**
   * What NuggAdService reports back for one request.
   */
  interface Listener {
    void onResponse(JSONObject response);

    void onError(Exception error);

    void onPermissionDenied();

    void onShowSurvey(String surveyUrl);
  }

  private final PredictionListener mPredictionListener;
  private String mNuggDomain;
  private String mNuggNetworkId;
  private String mNuggAppId;

  public NuggAdPrediction(PredictionListener predictionListener) {
    mPredictionListener = predictionListener;
  }

  /**
   * Sends the request with the content and style tags (empty ones are left out). Server and ids
   * come from the nugg_* resources.
   */
  public void retrievePrediction(final Context context, String content, String style) {
    mNuggDomain = context.getString(R.string.nugg_domain);
    mNuggNetworkId = context.getString(R.string.nugg_networkid);
    mNuggAppId = context.getString(R.string.nugg_app_id);

    StringBuilder referrer = new StringBuilder();
    for (String tag : new String[]{content, style}) {
      if (!TextUtils.isEmpty(tag)) {
        referrer.append(referrer.length() == 0 ? "" : ",").append(tag);
      }
    }

    NuggAdService.getInstance(context.getApplicationContext()).execute(this, referrer.toString(), new Listener() {
      @Override
      public void onResponse(JSONObject response) {
        mPredictionListener.onResponse(response);
      }

      @Override
      public void onError(Exception error) {
        mPredictionListener.onError(error);
      }

      @Override
      public void onPermissionDenied() {
        mPredictionListener.onPermissionDenied();
      }

      @Override
      public void onShowSurvey(String surveyUrl) {
        if (!mPredictionListener.onShowSurvey(surveyUrl) && context instanceof Activity
            && !((Activity) context).isFinishing()) {
          NuggAdAlerts.showSurveyAlert((Activity) context, surveyUrl, mPredictionListener);
        }
      }
    });
  }

  public String getNuggDomain() {
    return mNuggDomain;
  }

  public String getNuggNetworkId() {
    return mNuggNetworkId;
  }

  public String getNuggAppId() {
    return mNuggAppId;
  }
}
