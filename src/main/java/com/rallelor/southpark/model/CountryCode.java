/*
 * Immutable, parcelable wrapper around a country code string. Its equality and hash follow that
 * string, so two instances with the same code, or with both codes null, are equal.
 */
package com.rallelor.southpark.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class CountryCode implements Parcelable {
    private final String countryCode;

    public CountryCode(String countryCode){
        this.countryCode = countryCode;
    }

    public String get(){
        return countryCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the single string that the Parcel constructor reads back.
        dest.writeString(this.countryCode);
    }

    protected CountryCode(Parcel in) {
        this.countryCode = in.readString();
    }

    public static final Parcelable.Creator<CountryCode> CREATOR = new Parcelable.Creator<CountryCode>
            () {
        @Override
        public CountryCode createFromParcel(Parcel source) {
            return new CountryCode(source);
        }

        @Override
        public CountryCode[] newArray(int size) {
            return new CountryCode[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CountryCode that = (CountryCode) o;

        // Null-aware string comparison: two null codes are equal, and a null code never equals a
        // non-null one.
        return !(countryCode != null ? !countryCode.equals(that.countryCode) :
                that.countryCode != null);

    }

    @Override
    public int hashCode() {
        // Returns 0 for a null code, which matches equals treating two nulls as equal.
        return countryCode != null ? countryCode.hashCode() : 0;
    }
}
