/*
 * Holds one video of a playlist as parsed by Gson, with its ids, name, position, duration and url,
 * and copies it through Parcel. LocalPlaylist reads duration as seconds when it sums or converts
 * it.
 */
package com.rallelor.southpark.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class LocalPlaylistVideos implements Parcelable {
    public String id;
    public String name;
    public String description;
    @SerializedName("riptide_video_id")
    public String riptideVideoId;
    @SerializedName("uma_video_id")
    public String umaVideoId;
    public int position;
    @SerializedName("riptide_image_id")
    public String riptideImageId;
    public long duration;
    public String url;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes every field in declaration order. The Parcel constructor below reads them back in
        // the same order, so a new field must be added to both at the same position.
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.description);
        dest.writeString(this.riptideVideoId);
        dest.writeString(this.umaVideoId);
        dest.writeInt(this.position);
        dest.writeString(this.riptideImageId);
        dest.writeLong(this.duration);
        dest.writeString(this.url);
    }

    /**
     * Leaves every field at its default, null or zero, until Gson or the caller fills it.
     */
    public LocalPlaylistVideos() {
    }

    protected LocalPlaylistVideos(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.description = in.readString();
        this.riptideVideoId = in.readString();
        this.umaVideoId = in.readString();
        this.position = in.readInt();
        this.riptideImageId = in.readString();
        // Duration travels as a long on both sides, so its full range survives the copy.
        this.duration = in.readLong();
        this.url = in.readString();
    }

    public static final Parcelable.Creator<LocalPlaylistVideos> CREATOR = new Parcelable
            .Creator<LocalPlaylistVideos>() {
        @Override
        public LocalPlaylistVideos createFromParcel(Parcel source) {
            return new LocalPlaylistVideos(source);
        }

        @Override
        public LocalPlaylistVideos[] newArray(int size) {
            return new LocalPlaylistVideos[size];
        }
    };
}
