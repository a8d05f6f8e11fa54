/*
 * Static helpers used across the app: zero-padded season and episode labels, a host-name rewrite
 * for stream URLs, a full process restart, a StrictMode thread-policy override, a pixel-to-dp
 * conversion, parsing of "key->value" resource strings into a map, and a screen-orientation
 * choice. The methods share no state, only the constants of this class. The restart helper
 * schedules the splash activity through the alarm service before ending the process, so the
 * relaunch comes from the system after the process has exited.
 */
package com.rallelor.southpark.utils;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.StrictMode;
import android.support.v4.content.IntentCompat;

import com.rallelor.southpark.R;
import com.rallelor.southpark.model.Episode;
import com.rallelor.southpark.model.Season;
import com.rallelor.southpark.splash.SplashActivity_;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SouthparkUtils {

    /**
     * Milliseconds added to the current wall-clock time when the relaunch alarm is set.
     */
    private static final long DELAY_WHEN_RESTARTING_APP = 100;

    /**
     * Request code of the relaunch PendingIntent; with FLAG_CANCEL_CURRENT, any earlier pending
     * intent with this code is cancelled and replaced.
     */
    private static final int RESTART_ACTIVITY_PENDING_INTENT_ID = 4392;
    private static final int SYSTEM_EXIT_SUCCESS_CODE = 0;

    /**
     * Activity started when the app is relaunched.
     */
    private static final Class<?> MAIN_APP_ACTIVITY_CLASS = SplashActivity_.class;

    /**
     * Prefix that pads a one-digit number to two characters, so 7 becomes "07".
     */
    private static final String ZERO_FULFILMENT = "0";

    // Replaces the underscored secure HLS host part with its underscore-free form
    public static String removeUnderscoresFromUrlWORKAROUND(String url) {
        // A null url, or one without the host fragment, is returned unchanged.
        String urlToReturn = url;
        if (url != null && url.contains("vimn_secure_hls-f")) {
            urlToReturn = urlToReturn.replace("vimn_secure_hls-f", "vimnsecurehls-vh");
        }
        return urlToReturn;
    }

    /**
     * Pads each number only when its decimal form has one character; longer numbers stay as they
     * are, so season 12, episode 3 gives "s12e03". Requires episode.season to be non-null.
     */
    public static String getEpisodeInSeasonOrder(Episode episode) {
        String seasonNum;
        if (String.valueOf(episode.season.number).length() == 1) {
            seasonNum = ZERO_FULFILMENT + episode.season.number;
        } else {
            seasonNum = String.valueOf(episode.season.number);
        }

        String episodeNum = String.valueOf(episode.numInSeason).length() == 1 ? ZERO_FULFILMENT + episode.numInSeason : String
                .valueOf(episode.numInSeason);

        return String.format("s%se%s", seasonNum, episodeNum);
    }

    /**
     * Season 7 gives the season_upper string, a space, then "07"; season 10 keeps "10".
     */
    public static String getSeasonNumber(Context context, Season season) {
        String seasonId = String.valueOf(season.number);
        if (seasonId.length() == 1) {
            seasonId = ZERO_FULFILMENT + seasonId;
        }

        return context.getResources().getString(R.string.season_upper)
                + SPACE
                + seasonId;
    }

    public static boolean isLollipopOrAbove() {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * makeRestartActivityTask yields an intent that starts the activity in a new, cleared task.
     * The alarm uses RTC with an absolute time 100 ms ahead, and the system fires it after this
     * process has exited.
     */
    public static void hackToFullyRestartApp(Context context) {
        final Intent mainActivity = new Intent(context, MAIN_APP_ACTIVITY_CLASS);
        final ComponentName cn = mainActivity.getComponent();
        final Intent mainIntent = IntentCompat.makeRestartActivityTask(cn);
        final PendingIntent pendingIntent = PendingIntent.getActivity(context, RESTART_ACTIVITY_PENDING_INTENT_ID, mainIntent,
                PendingIntent.FLAG_CANCEL_CURRENT);

        final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC,
                System.currentTimeMillis() + DELAY_WHEN_RESTARTING_APP, pendingIntent);

        // The process ends here; nothing in the caller runs after this call.
        System.exit(SYSTEM_EXIT_SUCCESS_CODE);
    }

    /**
     * permitAll lifts every thread-policy check for the calling thread, for example disk or
     * network access on the main thread. Below API 19 the policy is left as it was.
     */
    public static void setStrictModePermitAllAboveKitKatOs() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
    }


    /**
     * Converts px to dp
     *
     * @param context
     * @param pxValue value in px
     * @return value in dp
     */
    public static int dpFromPx(Context context, int pxValue) {
        // The result is truncated toward zero, e.g. 5 px at density 1.5 gives 3.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale);
    }

    /**
     * Parse tokenized String to Map. Returns Map.Entry[('FR', 'France'), ('DE', 'Germany')]
     *
     * @param resourcesStringArrayToParse resource String array -> Arrays.asList(app.getResources().getStringArray(R.array.allAvailableLanguagesInYourCountry));
     */
    public static Map<String, String> parseMapFromResources(List<String> resourcesStringArrayToParse) {
        // Each entry is split at the first "->" only, so "de->A->B" maps "DE" to "A->B". An entry
        // with no divider makes indexOf return -1, and substring(0, -1) throws. For duplicate
        // keys, the last entry wins.
        Map<String, String> parsedMap = new HashMap<String, String>();

        String key;
        String value;

        for (String languagesInCountryString : resourcesStringArrayToParse) {

            int countryLanguageDividerIndex = languagesInCountryString.indexOf(DEFAULT_MAP_DIVIDER);
            key = languagesInCountryString.substring(0, countryLanguageDividerIndex).toUpperCase();
            value = languagesInCountryString.substring(countryLanguageDividerIndex + DEFAULT_MAP_DIVIDER.length());

            parsedMap.put(key, value);
        }

        return parsedMap;
    }

    /**
     * Does nothing in this build.
     */
    public static void enableStrictModeInDebug() {
    }

    /** Allows the user-chosen orientation when landscape is enabled in resources, otherwise locks to portrait.
     *
     * @param activity activity whose orientation is set.
     */
    public static void enableLandscapeModeFor(Activity activity) {
        final boolean isLandscapeEnabled = activity.getResources().getBoolean(R.bool.isLandscapeEnabled);
        activity.setRequestedOrientation(isLandscapeEnabled ? ActivityInfo.SCREEN_ORIENTATION_USER
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Divider searched for by parseMapFromResources; its length sets where the value starts.
     */
    private static final String DEFAULT_MAP_DIVIDER = "->";
    private static final String SPACE = " ";
    public static final String EMPTY_STRING = "";


    /**
     * No instances; every member is static.
     */
    private SouthparkUtils() {
    }
}
