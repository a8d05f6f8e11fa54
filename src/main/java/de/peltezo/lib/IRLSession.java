package de.peltezo.lib;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.Window;

import de.peltezo.lib.activities.SurveyActivity;
import de.peltezo.lib.model.SampleConfiguration;
import de.peltezo.lib.utils.IRLogger;

import java.lang.ref.WeakReference;

/**
 * INFOnline survey session: invites the user on the activity given at init and opens the survey of
 * the offer in SurveyActivity when the user takes part.
 */
public class IRLSession {

  private static final String TAG = IRLSession.class.getSimpleName();

  private static WeakReference<Activity> sActivity;
  private static String sOfferIdentifier;
  private static Dialog sInvitationDialog;

  private IRLSession() {
  }

  /**
   * With checkManifest, a missing SurveyActivity declaration is logged and no session starts.
   */
  public static void initIRLSession(Activity activity, String offerIdentifier, boolean checkManifest) {
    if (checkManifest && activity.getPackageManager()
        .queryIntentActivities(new Intent(activity, SurveyActivity.class), 0).isEmpty()) {
      IRLogger.LogErrorMessage(TAG, "SurveyActivity is not declared in the manifest");
      return;
    }
    sActivity = new WeakReference<>(activity);
    sOfferIdentifier = offerIdentifier;
  }

  /**
   * Shows the invitation dialog, once, while the activity is alive.
   */
  public static void startSession() {
    final Activity activity = sActivity == null ? null : sActivity.get();
    if (activity == null || activity.isFinishing() || sInvitationDialog != null) {
      return;
    }
    final Dialog dialog = new Dialog(activity);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(R.layout.iamde_invitation_dialog);
    dialog.findViewById(R.id.participateButton).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        String surveyUrl = activity.getString(R.string.infonline_survey_url, sOfferIdentifier);
        activity.startActivity(new Intent(activity, SurveyActivity.class)
            .putExtra("sampleConfiguration", new SampleConfiguration(surveyUrl)));
        terminateSession();
      }
    });
    dialog.findViewById(R.id.doNotParticipateButton).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        terminateSession();
      }
    });
    sInvitationDialog = dialog;
    dialog.show();
  }

  /**
   * Closes the invitation if it is still open.
   */
  public static void terminateSession() {
    if (sInvitationDialog != null) {
      if (sInvitationDialog.isShowing()) {
        sInvitationDialog.dismiss();
      }
      sInvitationDialog = null;
    }
  }
}
