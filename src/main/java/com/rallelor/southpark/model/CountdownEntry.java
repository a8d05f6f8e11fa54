package com.rallelor.southpark.model;

import com.rallelor.southpark.utils.WTL;
import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Entries are ordered by parsed release date.
 */
public class CountdownEntry implements Comparable<CountdownEntry> {

    @SerializedName("content_release_date")
    public String contentReleaseDate;

    @SerializedName("content_description")
    public String contentDescription;

    public Date getReleaseDateAsDate() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ",
                Locale.getDefault());
        // Removes the last colon, so an offset such as "+01:00" becomes "+0100", the form the 'Z'
        // pattern accepts.
        int ind = contentReleaseDate.lastIndexOf(":");
        StringBuilder fixedContentReleaseDate = new StringBuilder(contentReleaseDate)
                .replace(ind, ind + 1, "");
        Date date = null;
        try {
            date = simpleDateFormat.parse(fixedContentReleaseDate.toString());
        } catch (ParseException e) {
            // When parsing fails, the error is logged and null is returned.
            WTL.e("", e);
        }
        return date;
    }

    @Override
    public int compareTo(CountdownEntry another) {
        return this.getReleaseDateAsDate().compareTo(another.getReleaseDateAsDate());
    }
}
