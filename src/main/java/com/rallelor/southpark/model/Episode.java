/*
 * Describes one episode as parsed by Gson and passed between Android components as a Parcelable.
 * Its main logic picks the full-episode playlist for a language, falling back to English, and
 * orders episodes by their number in the season. The title and duration accessors add small
 * fallbacks and unit conversion.
 */
package com.rallelor.southpark.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class Episode implements Comparable<Episode>, Parcelable {

    public static final String FULL_EPISODE = "FullEpisode";

    public int id;

    @SerializedName("original_title")
    public String originalTitle;

    @SerializedName("local_title")
    public String localTitle;

    @SerializedName("local_short_description")
    public String shortDescription;

    @SerializedName("local_long_description")
    public String longDescription;

    public Season season;

    public Image image;

    @SerializedName("number_in_season")
    public int numInSeason;

    @SerializedName("won_id")
    public String wonId;

    private long durationMs = 0;

    @SerializedName("local_playlists")
    public List<LocalPlaylist> localPlaylists = new ArrayList<>();

    public Episode() {
    }

    /**
     * Makes four passes in priority order and returns the first match. The passes check, in turn:
     * the requested language with category FullEpisode and context digital_online_version; the
     * requested language with FullEpisode; then the same two checks for en. If nothing matches it
     * returns null. Example: asking for de, with a de FullEpisode that has no context and an en
     * one that has that context, returns the de one from the second pass. Each playlist's
     * languageCode must be non-null, since equals is called on it.
     */
    public LocalPlaylist getLocalPlaylistByLanguageCode(String languageCode) {
        for (LocalPlaylist it : localPlaylists) {
            if (it.languageCode.equals(languageCode) && FULL_EPISODE.equals(it.category) &&
                    !TextUtils.isEmpty(it.localPlaylistContextIdentifier) && "digital_online_version"
                    .equals(it.localPlaylistContextIdentifier)) {
                return it;
            }
        }
        for (LocalPlaylist it : localPlaylists) {
            if (it.languageCode.equals(languageCode) && FULL_EPISODE.equals(it.category)) {
                return it;
            }
        }
        for (LocalPlaylist it : localPlaylists) {
            if ("en".equals(it.languageCode) && FULL_EPISODE.equals(it.category) &&
                    !TextUtils.isEmpty(it.localPlaylistContextIdentifier) && "digital_online_version"
                    .equals(it.localPlaylistContextIdentifier)) {
                return it;
            }
        }
        for (LocalPlaylist it : localPlaylists) {
            if ("en".equals(it.languageCode) && FULL_EPISODE.equals(it.category)) {
                return it;
            }
        }
        return null;
    }

    public int getSeasonNumber() {
        // Requires season to be set; an episode without one throws a NullPointerException here.
        return season.number;
    }

    public String getTitle() {
        // Falls back to the original title when the local one is null or empty.
        if (localTitle != null && !localTitle.isEmpty()) {
            return localTitle;
        }
        return originalTitle;
    }

    public String getImageURL(String imageSize) {
        // Requires image to be set; the image id and the size become the last two path segments.
        return "http://images.media.example/" + image.imageId + "/" + imageSize;
    }

    private Episode(Parcel in) {
        // Reads fields in exactly the order writeToParcel writes them. Changing one side without
        // the other shifts every later value.
        this.id = in.readInt();
        this.originalTitle = in.readString();
        this.localTitle = in.readString();
        this.shortDescription = in.readString();
        this.longDescription = in.readString();
        this.season = in.readParcelable(Season.class.getClassLoader());
        this.image = in.readParcelable(Image.class.getClassLoader());
        this.numInSeason = in.readInt();
        this.wonId = in.readString();
        this.durationMs = in.readLong();
        this.localPlaylists = new ArrayList<>();
        in.readList(this.localPlaylists, LocalPlaylist.class.getClassLoader());
    }

    public void setDuration(long duration, TimeUnit timeUnit) {
        // Stores the value as milliseconds whatever unit is passed in; getDuration converts it
        // back.
        this.durationMs = (int) timeUnit.toMillis(duration);
    }

    public long getDuration(TimeUnit timeUnit) {
        // The conversion truncates: 90000 stored milliseconds read in minutes give 1.
        return timeUnit.convert(this.durationMs, TimeUnit.MILLISECONDS);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public int compareTo(Episode another) {
        // Orders episodes ascending by number in season: 3 compared with 5 gives -2.
        return this.numInSeason - another.numInSeason;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.originalTitle);
        dest.writeString(this.localTitle);
        dest.writeString(this.shortDescription);
        dest.writeString(this.longDescription);
        dest.writeParcelable(this.season, flags);
        dest.writeParcelable(this.image, flags);
        dest.writeInt(this.numInSeason);
        dest.writeString(this.wonId);
        dest.writeLong(this.durationMs);
        dest.writeList(this.localPlaylists);
    }

    public static final Parcelable.Creator<Episode> CREATOR = new Parcelable.Creator<Episode>() {
        @Override
        public Episode createFromParcel(Parcel source) {
            return new Episode(source);
        }

        @Override
        public Episode[] newArray(int size) {
            return new Episode[size];
        }
    };
}
