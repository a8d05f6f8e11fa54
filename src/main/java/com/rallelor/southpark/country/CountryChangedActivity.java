/*
 * Shows a blocking screen after the user's country has changed. The back button is disabled, so
 * the only ways out are restarting the app or the country settling back. On each start it asks
 * CountryProvider whether the server's country still differs from the extra
 * firstTimeChangedCountry. That subscription lives only until onStop. If a differing server
 * country equals the country stored in preferences, the activity finishes and returns the user to
 * the app.
 */
package com.rallelor.southpark.country;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.IntentCompat;

import com.rallelor.southpark.R;
import com.rallelor.southpark.model.CountryCode;
import com.rallelor.southpark.settings.SouthparkPrefs_;
import com.rallelor.southpark.splash.SplashActivity_;
import com.rallelor.southpark.utils.SouthparkUtils;
import com.rallelor.southpark.utils.WTL;
import com.trello.rxlifecycle.ActivityEvent;
import com.trello.rxlifecycle.components.support.RxFragmentActivity;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.sharedpreferences.Pref;

import rx.functions.Action1;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

@EActivity
public class CountryChangedActivity extends RxFragmentActivity {
  /**
   * Request code identifying the restart PendingIntent, so an identical request replaces rather
   * than adds an alarm.
   */
  private static final int RESTART_ACTIVITY_PENDING_INTENT_ID = 4392;
  private static final int SYSTEM_EXIT_SUCCESS_CODE = 0;
  /**
   * Milliseconds between scheduling the splash screen and killing the process.
   */
  private static final long DELAY_WHEN_RESTARTING_APP = 100L;
  private static final Class<?> MAIN_APP_ACTIVITY_CLASS = SplashActivity_.class;

  @Bean protected CountryProvider countryProvider;

  @Pref protected SouthparkPrefs_ prefs;

  @Extra protected CountryCode firstTimeChangedCountry;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_country_changed);
    SouthparkUtils.enableLandscapeModeFor(this);
  }

  @Override protected void onStart() {
    super.onStart();
    // isCountryChanged emits only countries judged different, so the callback runs only for
    // changed countries.
    countryProvider.
        isCountryChanged(firstTimeChangedCountry).
        compose(this.<CountryCode>bindUntilEvent(ActivityEvent.STOP)).
        subscribe(new Action1<CountryCode>() {
          @Override public void call(CountryCode countryFromServer) {
            checkIfUserBackToCountryFromSettings(countryFromServer);
          }
        }, new Action1<Throwable>() {
          @Override public void call(Throwable throwable) {
            WTL.e("Cannot check current country code", throwable);
          }
        });
  }

  final void checkIfUserBackToCountryFromSettings(CountryCode countryFromServer) {
    // getOr("") keeps a missing preference from being null. For example, if the extra is DE and
    // the server reports US with a different API key, US is emitted, and stored US finishes the
    // activity.
    if (prefs.countryCode().getOr("").equals(countryFromServer.get())) {
      backToApp();
    }
  }

  @Click({ R.id.button_restart_app }) public void onRestartAppButtonClicked() {
    SouthparkUtils.hackToFullyRestartApp(getApplicationContext());
  }

  private void backToApp() {
    finish();
  }

  /**
   * Left empty so the user cannot dismiss this screen with the back button.
   */
  @Override public void onBackPressed() {
    // Do nothing
  }

  /**
   * Schedules the splash activity in a cleared task 100 ms later through AlarmManager, then kills
   * the process so the app starts fresh.
   */
  public static void hackToFullAppRestart(Context context) {
    Intent mainIntent = new Intent(context, MAIN_APP_ACTIVITY_CLASS);
    ComponentName cn = mainIntent.getComponent();
    Intent mainIntentForStart = IntentCompat.makeRestartActivityTask(cn);
    PendingIntent mainIntentRestartPendingIntent =
        PendingIntent.getActivity(context, RESTART_ACTIVITY_PENDING_INTENT_ID, mainIntentForStart,
            Intent.FLAG_ACTIVITY_NEW_TASK);
    AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + DELAY_WHEN_RESTARTING_APP,
        mainIntentRestartPendingIntent);
    System.exit(SYSTEM_EXIT_SUCCESS_CODE);
  }

  @Override protected void attachBaseContext(Context newBase) {
    super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
  }
}
