package ad.nugg.android;

import android.util.Log;

/**
 * Log output of the nugg.ad library, under one tag.
 */
public class Logger {

  private static final String TAG = "NuggAd";

  private Logger() {
  }

  public static void d(String message) {
    Log.d(TAG, message);
  }

  public static void e(String message) {
    Log.e(TAG, message);
  }
}
