package de.peltezo.lib.utils;

import android.util.Log;

/**
 * Error log of the survey library.
 */
public class IRLogger {

  private IRLogger() {
  }

  public static void LogErrorMessage(String tag, String message) {
    Log.e(tag, String.valueOf(message));
  }
}
