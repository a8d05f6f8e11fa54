package com.rallelor.southpark.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * One season of the franchise. The natural order is by season number, ascending.
 */
public class Season implements Comparable<Season>, Parcelable {

    public int number;

    public List<Episode> episodes = new ArrayList<>();

    public Season() {
    }

    /**
     * Only the number travels through the Parcel; episodes comes back as an empty list, so a deep
     * copy of an episode can append itself to its season without duplicates.
     */
    protected Season(Parcel in) {
        this.number = in.readInt();
    }

    @Override
    public int compareTo(Season another) {
        return this.number - another.number;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.number);
    }

    public static final Parcelable.Creator<Season> CREATOR = new Parcelable.Creator<Season>() {
        @Override
        public Season createFromParcel(Parcel source) {
            return new Season(source);
        }

        @Override
        public Season[] newArray(int size) {
            return new Season[size];
        }
    };
}
