/*
 * Shows the nugg.ad survey invitation and, when the listener asks for it, a disclaimer before the
 * survey opens in NuggAdSurveyActivity with the survey URL as the intent data. Every accepting
 * button goes through openSurvey, which counts an accepted answer with FCTask and then starts the
 * activity. Every refusing button uses the listener built by declined, which counts a declined
 * answer.
 */
package ad.nugg.android.UI;

import ad.nugg.android.NuggAdPrediction;
import ad.nugg.android.NuggAdSurveyActivity;
import ad.nugg.android.R;
import ad.nugg.android.Tasks.FCTask;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * The survey invitation and the disclaimer shown before the survey opens. Each answer is counted
 * through FCTask.
 */
public class NuggAdAlerts {

  private NuggAdAlerts() {
  }

  /**
   * Yes opens the survey, after the disclaimer when the listener asks for it; No only counts the
   * answer.
   */
  public static void showSurveyAlert(final Activity activity, final String surveyUrl,
      final NuggAdPrediction.PredictionListener listener) {
    new AlertDialog.Builder(activity)
        .setTitle(R.string.nuggad_survey_alert_title)
        .setMessage(R.string.nuggad_survey_alert_message)
        .setPositiveButton(R.string.nuggad_survey_yes, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            // The listener is asked when Yes is clicked, not when the invitation is built, so it
            // can decide per answer.
            if (listener.onShowDisclaimerDialog()) {
              showDisclaimer(activity, surveyUrl);
            } else {
              openSurvey(activity, surveyUrl);
            }
          }
        })
        .setNegativeButton(R.string.nuggad_survey_no, declined(activity))
        .show();
  }

  /**
   * Agree opens the survey; No counts a decline, the same as No on the invitation.
   */
  public static void showDisclaimer(final Activity activity, final String surveyUrl) {
    new AlertDialog.Builder(activity)
        .setTitle(R.string.nuggad_disclaimer_title)
        .setMessage(R.string.nuggad_disclaimer_message)
        .setPositiveButton(R.string.nuggad_agree, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            openSurvey(activity, surveyUrl);
          }
        })
        .setNegativeButton(R.string.nuggad_survey_no, declined(activity))
        .show();
  }

  private static void openSurvey(Context context, String surveyUrl) {
    // The count task is queued before startActivity, so the answer is counted even if starting the
    // survey throws.
    new FCTask(context, true).execute();
    context.startActivity(new Intent(context, NuggAdSurveyActivity.class).setData(Uri.parse(surveyUrl)));
  }

  /**
   * Each call builds its own listener around the context; FCTask keeps only that context's
   * application context.
   */
  private static DialogInterface.OnClickListener declined(final Context context) {
    return new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        new FCTask(context, false).execute();
      }
    };
  }
}
