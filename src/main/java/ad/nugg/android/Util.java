/*
 * Resolves the ".nuggad" storage directory, its "cookies" subdirectory and the "nuggad.json" file,
 * creating directories when they are missing. External storage is used when it is mounted, and the
 * app's private files directory otherwise. Also reads the Google Play services limit-ad-tracking
 * flag through reflection, so the code compiles and runs without that library.
 */
package ad.nugg.android;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.lang.reflect.Method;

class Util {

  private static final String DIR = ".nuggad";
  private static final String DIR_COOKIES = "cookies";
  private static final String FILENAME_COMMON = "nuggad.json";

  static File getNuggAdDir(Context context) {
    File dir = null;
    String state = Environment.getExternalStorageState();
    // Any state other than mounted, such as read-only or removed, falls back to internal storage.
    if (!Environment.MEDIA_MOUNTED.equals(state)) {
      dir = new File(context.getFilesDir(), DIR);
    } else {
      dir = new File(Environment.getExternalStorageDirectory(), DIR);
    }
    if (!dir.exists()) {
      dir.mkdirs();
    }
    return dir;
  }

  static File getNuggCookiesDir(Context context) {
    File dirCookies = null;
    File dir = getNuggAdDir(context);
    if (dir == null) {
      return null;
    } else {
      dirCookies = new File(dir, DIR_COOKIES);
      if (!dirCookies.exists()) {
        dirCookies.mkdirs();
      }
    }
    return dirCookies;
  }

  static File getNuggCommonStorageFile(Context context) {
    File file = null;
    File dir = getNuggAdDir(context);
    if (dir == null) {
      return null;
    } else {
      // Only builds the path; the file itself is not created here.
      file = new File(dir, FILENAME_COMMON);
    }
    return file;
  }

  static boolean isLimitAdTrackingEnabled(Context context) {
    boolean limitAdTracking = false;
    try {
      // Any failure, such as the class being absent or the call throwing, is caught below and
      // leaves the result false, so requests go ahead.
      Class idClientClass = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
      Method getInfoMethod = idClientClass.getMethod("getAdvertisingIdInfo", Context.class);
      getInfoMethod.setAccessible(true);
      // A null receiver is passed because getAdvertisingIdInfo is invoked as a static method.
      Object adInfoObj = getInfoMethod.invoke(null, context);
      Class adInfoClass = adInfoObj.getClass();
      Method isLimitMethod = adInfoClass.getMethod("isLimitAdTrackingEnabled");
      Object limitAdTrackingObj = isLimitMethod.invoke(adInfoObj);
      // A result that is not a Boolean leaves the flag false.
      if (limitAdTrackingObj instanceof Boolean) {
        limitAdTracking = (Boolean) limitAdTrackingObj;
      }
    } catch (Exception e) {
      Log.d("TAG", String.valueOf(e));
    }
    return limitAdTracking;
  }

}
