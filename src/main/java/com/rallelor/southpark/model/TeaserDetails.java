/*
 * Carries the episode fields nested in a teaser's teaserable_details JSON and picks a display
 * title for the episode and its franchise, preferring the localized text. It is parcelled as part
 * of Teaser, so the write and read orders must stay identical.
 */
package com.rallelor.southpark.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class TeaserDetails implements Parcelable {

  @SerializedName("original_title")
  public String originalTitle;
  @SerializedName("local_title")
  public String localTitle;
  @SerializedName("number_in_season")
  public int numberInSeason;
  @SerializedName("season_number")
  public int seasonNumber;
  @SerializedName("franchise_local_title")
  public String franchiseLocalTitle;
  @SerializedName("franchise_original_name")
  public String franchiseOriginalTitle;
  public int number;

  public static final Parcelable.Creator<TeaserDetails> CREATOR = new Parcelable.Creator<TeaserDetails>() {
    @Override
    public TeaserDetails createFromParcel(Parcel in) {
      return new TeaserDetails(in);
    }

    @Override
    public TeaserDetails[] newArray(int size) {
      return new TeaserDetails[size];
    }
  };

  public String getTitle() {
    // A null or empty local title falls back to the original title, which may itself be null.
    if (localTitle != null && !localTitle.isEmpty()) {
      return localTitle;
    } else {
      return originalTitle;
    }
  }

  public String getFranchiseTitle() {
    return franchiseLocalTitle == null || franchiseLocalTitle.isEmpty() ? franchiseOriginalTitle : franchiseLocalTitle;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(originalTitle);
    dest.writeString(localTitle);
    dest.writeInt(numberInSeason);
    dest.writeInt(seasonNumber);
    dest.writeString(franchiseLocalTitle);
    dest.writeString(franchiseOriginalTitle);
    dest.writeInt(number);
  }

  /**
   * Reads fields in writeToParcel's order: two strings, two ints, two strings, one int; any
   * mismatch shifts every later value.
   */
  private TeaserDetails(Parcel source) {
    this.originalTitle = source.readString();
    this.localTitle = source.readString();
    this.numberInSeason = source.readInt();
    this.seasonNumber = source.readInt();
    this.franchiseLocalTitle = source.readString();
    this.franchiseOriginalTitle = source.readString();
    this.number = source.readInt();
  }

  /**
   * Public no-argument constructor for Gson and other callers, since the only other constructor is
   * private and parcel-based.
   */
  public TeaserDetails() {
  }
}
