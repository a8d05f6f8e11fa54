package com.rallelor.southpark.model;

import com.rallelor.southpark.utils.WTL;
import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Entries are ordered by parsed release date, entries without one last.
 */
public class CountdownEntry implements Comparable<CountdownEntry> {

    @SerializedName("content_release_date")
    public String contentReleaseDate;

    @SerializedName("content_description")
    public String contentDescription;

    public Date getReleaseDateAsDate() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ",
                Locale.getDefault());
        // Removes the last colon, if any, so an offset such as "+01:00" becomes "+0100", the form
        // the 'Z' pattern accepts.
        int ind = contentReleaseDate.lastIndexOf(":");
        StringBuilder fixedContentReleaseDate = new StringBuilder(contentReleaseDate);
        if (ind >= 0) {
            fixedContentReleaseDate.replace(ind, ind + 1, "");
        }
        Date date = null;
        try {
            date = simpleDateFormat.parse(fixedContentReleaseDate.toString());
        } catch (ParseException e) {
            // When parsing fails, the error is logged and null is returned.
            WTL.e("", e);
        }
        return date;
    }

    /**
     * An entry whose date fails to parse sorts after every entry with a date.
     */
    @Override
    public int compareTo(CountdownEntry another) {
        Date date = this.getReleaseDateAsDate();
        Date anotherDate = another.getReleaseDateAsDate();
        if (date == null || anotherDate == null) {
            return Boolean.compare(date == null, anotherDate == null);
        }
        return date.compareTo(anotherDate);
    }
}
