package ad.nugg.android.Tasks;

import ad.nugg.android.CommonStorage;
import ad.nugg.android.Logger;

import android.content.Context;
import android.os.AsyncTask;

/**
 * Frequency-cap count: records off the main thread that the user answered a survey invitation, so
 * the next prediction request sends the higher count as fc.
 */
public class FCTask extends AsyncTask<Void, Void, Void> {

  private final Context mContext;
  private final boolean mAccepted;

  public FCTask(Context context, boolean accepted) {
    mContext = context.getApplicationContext();
    mAccepted = accepted;
  }

  @Override
  protected Void doInBackground(Void... params) {
    CommonStorage.incrementSurveyCount(mContext);
    Logger.d("Survey invitation answered, accepted: " + mAccepted + ", fc: " + CommonStorage.getSurveyCount(mContext));
    return null;
  }
}
