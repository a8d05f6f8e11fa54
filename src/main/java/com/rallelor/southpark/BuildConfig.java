package com.rallelor.southpark;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.rallelor.southpark";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "live";
  public static final int VERSION_CODE = 258;
  public static final String VERSION_NAME = "2.3.1";
  public static final String WLA_PLAYER_LIBRARY_VERSION = "1.11.0";
  public static final boolean ENABLE_GEO_BLOCKING = true;
  public static final boolean FREEWHEEL_TEST_ADS_ENABLE = false;
  public static final boolean ADMOB_TEST_ADS_ENABLE = false;
  public static final boolean USE_CRASHLYTICS = true;
  public static final boolean IS_LIVE = true;
  public static final boolean IS_TV_FLAVOUR = false;
  public static final boolean ENABLE_SHOW_SENSEI_STAGING = false;
}
