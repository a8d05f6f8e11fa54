/*
 * Describes one localized playlist of an episode: its videos, plus the language, category and
 * context fields that Episode uses to choose a playlist. It is parsed by Gson and copied through
 * Parcel. It can also sum or read video durations, treating each stored duration as seconds.
 */
package com.rallelor.southpark.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class LocalPlaylist implements Parcelable {
    @SerializedName("local_playlist_videos")
    public List<LocalPlaylistVideos> localPlaylistVideos = new ArrayList<>();
    public String category;
    @SerializedName("language_code")
    public String languageCode;
    public String id;

    @SerializedName("local_playlist_context_identifier")
    public String localPlaylistContextIdentifier;

    public LocalPlaylist() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor must follow this write order, not the order in which the fields
        // are declared.
        dest.writeString(this.id);
        dest.writeString(this.languageCode);
        dest.writeString(this.category);
        dest.writeString(this.localPlaylistContextIdentifier);
        dest.writeTypedList(this.localPlaylistVideos);
    }

    protected LocalPlaylist(Parcel in) {
        this.id = in.readString();
        this.languageCode = in.readString();
        this.category = in.readString();
        this.localPlaylistContextIdentifier = in.readString();
        // Pairs with writeTypedList above and rebuilds each video through its CREATOR.
        this.localPlaylistVideos = in.createTypedArrayList(LocalPlaylistVideos.CREATOR);
    }

    public static final Parcelable.Creator<LocalPlaylist> CREATOR = new Parcelable
            .Creator<LocalPlaylist>() {
        @Override
        public LocalPlaylist createFromParcel(Parcel source) {
            return new LocalPlaylist(source);
        }

        @Override
        public LocalPlaylist[] newArray(int size) {
            return new LocalPlaylist[size];
        }
    };

    public long getTotalPlaylistDuration(TimeUnit timeUnit) {
        // Null entries are skipped. Example: durations of 600, 700 and a null entry sum to 1300
        // seconds, which reads as 21 minutes because the conversion truncates.
        long durationFromPlaylistInSeconds = 0;
        for (int i = 0; i < localPlaylistVideos.size(); i++) {
            if (localPlaylistVideos.get(i) != null) {
                durationFromPlaylistInSeconds = durationFromPlaylistInSeconds +
                        localPlaylistVideos.get(i).duration;
            }
        }
        return timeUnit.convert(durationFromPlaylistInSeconds, TimeUnit.SECONDS);
    }

    public long getVideoDurationAtIndex(int index, TimeUnit timeUnit) {
        long videoDuration = 0;
        // The index must lie within the list, or get throws; a null entry at a valid index counts
        // as 0.
        if (localPlaylistVideos.get(index) != null) {
            videoDuration = localPlaylistVideos.get(index).duration;
        }
        return timeUnit.convert(videoDuration, TimeUnit.SECONDS);
    }
}
