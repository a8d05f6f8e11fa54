/*
 * Holds one string field, filled by Gson from riptide_image_id and carried through a Parcel as a
 * single string.
 */
package com.rallelor.southpark.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The image of an episode; imageId is the path segment of the image URL.
 */
public class Image implements Parcelable {

    @SerializedName("riptide_image_id")
    public String imageId;

    public Image() {
    }

    /**
     * Reads the one string that writeToParcel writes; any new field must be read here and written
     * there in the same order.
     */
    protected Image(Parcel in) {
        this.imageId = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.imageId);
    }

    /**
     * Android finds this creator through the static field named CREATOR.
     */
    public static final Parcelable.Creator<Image> CREATOR = new Parcelable.Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel source) {
            return new Image(source);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };
}
