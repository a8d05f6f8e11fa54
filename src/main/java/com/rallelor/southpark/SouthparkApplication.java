/*
 * Application entry point that starts the app's services in a fixed order. These include strict
 * mode, crash reporting, debugging tools, leak watching, HockeyApp, country and language
 * detection, API client, fonts and tracking. Push notification tagging is configured last. The
 * injected beans are filled in by the AndroidAnnotations-generated subclass before this class's
 * onCreate body uses them. Country setup blocks the startup thread for up to the geo call timeout
 * in CountryProvider. It also writes the country code that the push geo tag later reads from
 * preferences.
 */
package com.rallelor.southpark;

import android.support.multidex.MultiDexApplication;

import com.rallelor.southpark.country.CountryProvider;
import com.rallelor.southpark.network.api.ApiClient;
import com.rallelor.southpark.push.controller.OnPushNotificationsControllerInitialized;
import com.rallelor.southpark.push.controller.PushNotificationsController;
import com.rallelor.southpark.push.controller.UrbanAirshipPushNotificationsController;
import com.rallelor.southpark.push.tags.creator.PushNotificationsTagsCreator;
import com.rallelor.southpark.push.tags.creator.ResourcesPushNotificationTagsCreator;
import com.rallelor.southpark.push.tags.finder.PushNotificationsTagsFinder;
import com.rallelor.southpark.push.tags.provider.PushNotificationsTagsProvider;
import com.rallelor.southpark.push.tags.provider.UrbanAirshipPushNotificationsTagsProvider;
import com.rallelor.southpark.push.tags.sender.PushNotificationsTagsSender;
import com.rallelor.southpark.push.tags.sender.UrbanAirshipPushNotificationsTagsSender;
import com.rallelor.southpark.push.tags.usecase.AssignApiKeyTagUseCase;
import com.rallelor.southpark.push.tags.usecase.AssignGeoTagUseCase;
import com.rallelor.southpark.push.tags.usecase.AssignSubscriptionTagUseCase;
import com.rallelor.southpark.settings.SouthparkPrefs_;
import com.rallelor.southpark.stetho.StethoInitializer;
import com.rallelor.southpark.tracking.Tracker;
import com.rallelor.southpark.utils.SouthparkImageLoader;
import com.rallelor.southpark.utils.SouthparkUtils;
import com.crashlytics.android.Crashlytics;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;
import com.ralleria.wla.utils.crashlog.HockeyHelper;

import io.fabric.sdk.android.Fabric;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EApplication;
import org.androidannotations.annotations.sharedpreferences.Pref;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

@EApplication
public class SouthparkApplication extends MultiDexApplication {
  private static final String DEFAULT_FONT_ASSET_PATH = "Gotham-Bold.ttf";

  @Bean
  ApiClient apiClient;

  @Bean
  SouthparkImageLoader imageLoader;

  @Bean
  Tracker tracker;

  @Bean
  CountryProvider countryProvider;

  @Pref
  SouthparkPrefs_ prefs;

  private RefWatcher refWatcher;

  @Override public void onCreate() {
    // Strict mode is enabled before super.onCreate so that violations during the rest of startup
    // are caught.
    SouthparkUtils.enableStrictModeInDebug();
    super.onCreate();
    initCrashlytics();
    StethoInitializer.init(getApplicationContext());
    refWatcher = LeakCanary.install(this);
    new HockeyHelper(this, R.string.hockey_app_id, R.string.hockey_activity_class, R.bool.enable_hockey_crash_reporting,
        R.bool.enable_hockey_update_info);
    // Must run before configureAirship, because the geo tag reads prefs.countryCode(), which this
    // call stores.
    countryProvider.setupSynchronously();
    // Runs before configureAirship, whose API-key tag reads apiClient.getCurrentApiToken().
    apiClient.setup();
    initFonts();
    tracker.init();
    configureAirship();
  }

  private void initCrashlytics() {
    Fabric.with(this, new Crashlytics());
  }

  private void initFonts() {
    // Sets the default typeface used by CalligraphyContextWrapper, which activities such as
    // CountryChangedActivity wrap their context with.
    CalligraphyConfig.initDefault(new CalligraphyConfig.Builder().setDefaultFontPath(DEFAULT_FONT_ASSET_PATH)
        .setFontAttrId(R.attr.fontPath)
        .build());
  }

  /**
   * Returns the watcher installed in onCreate, or null if called before onCreate has run.
   */
  public static RefWatcher getRefWatcher(SouthparkApplication southparkApplication) {
    return southparkApplication.refWatcher;
  }

  private void configureAirship() {
    final PushNotificationsController pushNotificationsController = new UrbanAirshipPushNotificationsController(this);
    // Tags are built and sent only in the ready callback, after the Urban Airship controller
    // reports initialisation. The geo, API-key and subscription use cases share one creator,
    // finder and sender.
    pushNotificationsController.init(new OnPushNotificationsControllerInitialized() {
      @Override public void ready() {
        PushNotificationsTagsCreator creator = new ResourcesPushNotificationTagsCreator(SouthparkApplication.this);
        PushNotificationsTagsProvider provider = new UrbanAirshipPushNotificationsTagsProvider();
        PushNotificationsTagsFinder finder = new PushNotificationsTagsFinder(provider);
        PushNotificationsTagsSender sender = new UrbanAirshipPushNotificationsTagsSender(pushNotificationsController);
        new AssignGeoTagUseCase(creator, finder, sender).execute(prefs.countryCode().get());
        new AssignApiKeyTagUseCase(creator, finder, sender).execute(apiClient.getCurrentApiToken());
        new AssignSubscriptionTagUseCase(creator, finder, sender).execute();
      }
    });
  }
}
