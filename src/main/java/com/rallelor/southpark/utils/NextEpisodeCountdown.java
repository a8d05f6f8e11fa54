/*
 * Turns a JSON countdown feed into title and remaining-time strings for the next release. The
 * constructor does all the work in order: parse each array element into a CountdownEntry, sort,
 * pick the first later entry, pull season and episode numbers from its description, build short
 * and long titles, then split the time left into days, hours and minutes. The getters only return
 * those strings, which remain null when valid is false.
 */
package com.rallelor.southpark.utils;

import android.text.TextUtils;

import com.rallelor.southpark.model.CountdownEntry;
import com.rallelor.southpark.model.CountdownResponse;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.ralleria.wla.ui.interfaces.UIComponentsCountdown;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds countdown texts for the next future release from a JSON array of entries. valid is false
 * when there is no content, no future entry, or its description has fewer than two digits.
 */
public class NextEpisodeCountdown implements UIComponentsCountdown {
    private String longTitleText;
    private String shortTitleText;
    private String remainingDays;
    private String remainingHours;
    private String remainingMinutes;
    /**
     * Final and set on every constructor exit, so any new early return must assign it too or the
     * class will not compile.
     */
    public final boolean valid;

    @Override
    public String getLongTitleText() {
        return longTitleText;
    }

    @Override
    public String getShortTitleText() {
        return shortTitleText;
    }

    @Override
    public String getRemainingDays() {
        return remainingDays;
    }

    @Override
    public String getRemainingHours() {
        return remainingHours;
    }

    @Override
    public String getRemainingMinutes() {
        return remainingMinutes;
    }

    /**
     * countdownTimeFormat is a SimpleDateFormat pattern; countdownTitle is a format string
     * receiving the season/episode label and then the formatted release time; countdownSeason and
     * countdownEpisode are the words placed before the numbers.
     */
    public NextEpisodeCountdown(CountdownResponse countdownResponse,
                                String countdownTimeFormat,
                                boolean smartphone,
                                String countdownSeason,
                                String countdownEpisode,
                                String countdownTitle) {
        if ((null == countdownResponse) || TextUtils.isEmpty(countdownResponse.get())) {
            valid = false;
            return;
        }

        // Create Entry
        String contentString = countdownResponse.get();
        JsonParser parser = new JsonParser();
        // Malformed JSON, or a top level that is not an array, makes Gson throw here and out of
        // the constructor.
        JsonArray array = parser.parse(contentString).getAsJsonArray();

        List<CountdownEntry> countdownEntryList = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            CountdownEntry countdownEntry = new CountdownEntry();
            try {
                // Each element is parsed again with org.json; an element that is not an object
                // throws JSONException and is logged and skipped, while missing keys become empty
                // strings through optString.
                JSONObject jsonObject = new JSONObject(array.get(i).toString());
                countdownEntry.contentDescription = jsonObject.optString("content_description");
                countdownEntry.contentReleaseDate = jsonObject.optString("content_release_date");
                countdownEntryList.add(countdownEntry);
            } catch (JSONException e) {
                WTL.e("", e);
            }
        }

        // Sort entries
        Collections.sort(countdownEntryList);
        Date currentDate = new Date(System.currentTimeMillis());
        CountdownEntry nextCountdownEntry = null;
        // Takes the first entry, in CountdownEntry's natural order, released after the same
        // instant that the countdown later measures from. An entry without a date is never taken.
        for (CountdownEntry countdownEntry : countdownEntryList) {
            Date releaseDate = countdownEntry.getReleaseDateAsDate();
            if (releaseDate != null && releaseDate.after(currentDate)) {
                nextCountdownEntry = countdownEntry;
                break;
            }
        }

        // No valid episode
        if (null == nextCountdownEntry) {
            valid = false;
            return;
        }

        // Get Season and Episode
        String seasonNum;
        String episodeNum = "";
        // Keeps digits only, so "Season 21 Episode 3" gives "213", which splits into season "21"
        // and episode "03". Exactly two digits means a season with no episode. Fewer than two
        // digits name no season, so there is no countdown.
        String season = nextCountdownEntry.contentDescription.replaceAll("[\\D]", "");
        if (season.length() < 2) {
            valid = false;
            return;
        }
        if (season.length() == 2) {
            seasonNum = season;
        } else {
            // Four digits such as "2113" give season "21" and episode "13"; only a one-digit
            // remainder gets the leading zero.
            seasonNum = season.substring(0, 2);
            episodeNum = season.substring(2, season.length());
            // Add first zero to episode
            if (episodeNum.length() == 1) {
                episodeNum = "0" + episodeNum;
            }
        }

        // Create Season and Episode String
        SimpleDateFormat timeFormatter = new SimpleDateFormat(countdownTimeFormat, Locale.getDefault());
        // On smartphones the long title equals the short one and carries no date, e.g. "S21E03",
        // or the season word followed by "21".
        if (smartphone) {
            if (TextUtils.isEmpty(episodeNum)) {
                shortTitleText = countdownSeason + " " + seasonNum;
                longTitleText = shortTitleText;
            } else {
                shortTitleText = "S" + seasonNum + "E" + episodeNum;
                longTitleText = shortTitleText;
            }
        } else {
            if (TextUtils.isEmpty(episodeNum)) {
                shortTitleText = countdownSeason + " " + seasonNum;
                // With countdownTitle "%s on %s" this gives the season word, " 21", " on " and the
                // formatted release time.
                longTitleText = String.format(countdownTitle, countdownSeason + " " + seasonNum,
                        timeFormatter.format(nextCountdownEntry.getReleaseDateAsDate()));
            } else {
                shortTitleText = "S" + seasonNum + "E" + episodeNum;
                String intermediaryTitle = countdownSeason + " " + seasonNum + " " +
                        countdownEpisode + " " + episodeNum;
                longTitleText = String.format(countdownTitle, intermediaryTitle,
                        timeFormatter.format(nextCountdownEntry.getReleaseDateAsDate()));
            }
        }

        // A gap of 95,445,000 ms (1 day, 2 h, 30 min, 45 s) gives days 1, hours 2, minutes 30.
        long difference = nextCountdownEntry.getReleaseDateAsDate().getTime() - currentDate.getTime();
        long minutesInMilli = TimeUnit.MINUTES.toMillis(1);
        long hoursInMilli = TimeUnit.HOURS.toMillis(1);
        long daysInMilli = TimeUnit.DAYS.toMillis(1);

        // Each division takes whole units and the remainder feeds the next, so leftover seconds
        // are dropped and nothing is rounded up.
        long elapsedDays = difference / daysInMilli;
        difference %= daysInMilli;

        long elapsedHours = difference / hoursInMilli;
        difference %= hoursInMilli;

        long elapsedMinutes = difference / minutesInMilli;

        remainingDays = String.valueOf(elapsedDays);
        remainingHours = String.valueOf(elapsedHours);
        remainingMinutes = String.valueOf(elapsedMinutes);

        valid = true;
    }


}
