/*
 * Reports whether the Chrome package is installed and enabled, using the supplied PackageManager
 * for both lookups.
 */
package com.rallelor.southpark.system;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class ChromeAppInfo {

  private static final String PACKAGE_NAME_CHROME = "com.android.chrome";

  private final PackageManager packageManager;

  public ChromeAppInfo(PackageManager packageManager) {
    this.packageManager = packageManager;
  }

  public String getChromeAppPackageName() {
    return PACKAGE_NAME_CHROME;
  }

  public boolean isChromeInstalled() {
    try {
      // Throws NameNotFoundException when the package is absent, and the catch turns that into
      // false.
      packageManager.getPackageInfo(getChromeAppPackageName(), PackageManager.GET_ACTIVITIES);
      ApplicationInfo applicationInfo = packageManager.getApplicationInfo(getChromeAppPackageName(),
          PackageManager.GET_META_DATA);
      // An app that is installed but disabled still returns false here.
      return applicationInfo.enabled;
    } catch (PackageManager.NameNotFoundException e) {
      return false;
    }
  }
}
