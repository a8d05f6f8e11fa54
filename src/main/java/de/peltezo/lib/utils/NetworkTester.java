package de.peltezo.lib.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Network state checks of the survey library.
 */
public class NetworkTester {

  private NetworkTester() {
  }

  /**
   * The active, connected network, or null when there is none.
   */
  public static NetworkInfo getConnection(Context context) {
    ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo info = manager.getActiveNetworkInfo();
    return info != null && info.isConnected() ? info : null;
  }

  public static boolean hasPermission(Context context, String permission) {
    return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
  }

  /**
   * Mobile networks of the 2G kind count as slow; every other connection as fast.
   */
  public static boolean isConnectionFast(NetworkInfo info) {
    if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
      return true;
    }
    switch (info.getSubtype()) {
      case TelephonyManager.NETWORK_TYPE_GPRS:
      case TelephonyManager.NETWORK_TYPE_EDGE:
      case TelephonyManager.NETWORK_TYPE_CDMA:
      case TelephonyManager.NETWORK_TYPE_1xRTT:
      case TelephonyManager.NETWORK_TYPE_IDEN:
        return false;
      default:
        return true;
    }
  }
}
