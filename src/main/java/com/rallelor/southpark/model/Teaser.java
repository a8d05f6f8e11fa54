/*
 * Holds one promotional teaser parsed by Gson from the API's teaser JSON and hands it to shared UI
 * code through UIComponentsPromotional. The teaserable type decides how it is shown: season and
 * chart teasers use their own title and description. Any other type falls back to the nested
 * TeaserDetails for an episode title and an sNNeNN code. Instances cross Android component
 * boundaries as Parcelables, so writeToParcel and the private Parcel constructor must keep the
 * same field order.
 */
package com.rallelor.southpark.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.rallelor.southpark.network.api.ApiClient;
import com.google.gson.annotations.SerializedName;
import com.ralleria.wla.ui.interfaces.UIComponentsPromotional;

import java.util.Locale;

public final class Teaser implements Parcelable, UIComponentsPromotional {

  public static final String CHART_TEASER_TYPE = "CHART";
  public static final String SEASON_TEASER_TYPE = "SEASON";

  @SerializedName("teaserable_id")
  public int id;
  public String title;
  @SerializedName("short")
  public String shortDescription;
  @SerializedName("riptide_image_id")
  public String imageId;
  @SerializedName("teaserable_type")
  public String teaserType;
  @SerializedName("teaserable_details")
  public TeaserDetails teaserDetails;
  public int position;

  public static final Creator<Teaser> CREATOR = new Creator<Teaser>() {
    @Override
    public Teaser createFromParcel(Parcel in) {
      return new Teaser(in);
    }

    @Override
    public Teaser[] newArray(int size) {
      return new Teaser[size];
    }
  };

  public boolean isSeason() {
    // Compares the type case-insensitively and ignoring surrounding whitespace, so " season "
    // matches SEASON; teaserType must be non-null or this throws.
    return teaserType.toLowerCase(Locale.getDefault()).trim().equals(String.valueOf(SEASON_TEASER_TYPE).toLowerCase(Locale.getDefault()).trim());
  }

  public boolean isMusicChart() {
    return teaserType.toLowerCase(Locale.getDefault()).trim().equals(String.valueOf(CHART_TEASER_TYPE).toLowerCase(Locale.getDefault()).trim());
  }

  public int getSeasonNumber() {
    return teaserDetails.seasonNumber;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(id);
    dest.writeString(title);
    dest.writeString(shortDescription);
    dest.writeString(imageId);
    dest.writeString(teaserType);
    dest.writeParcelable(teaserDetails, flags);
  }

  private Teaser(Parcel source) {
    this.id = source.readInt();
    this.title = source.readString();
    this.shortDescription = source.readString();
    this.imageId = source.readString();
    this.teaserType = source.readString();
    // Reads in the exact order writeToParcel writes: one int, four strings, then the details
    // object, which needs TeaserDetails' class loader to be rebuilt.
    this.teaserDetails = source.readParcelable(TeaserDetails.class.getClassLoader());
  }

  @Override
  public String getImageURL(String imageSize) {
    return ApiClient.IMAGES_BASE_PATH + imageId + "/" + imageSize;
  }

  @Override
  public String getTitleText() {
    // Season and chart teasers carry their own title; every other type takes the details'
    // localized or original title, so teaserDetails must be set for those.
    return isSeason() ? title : isMusicChart() ? title : teaserDetails.getTitle();
  }

  @Override
  public String getShortName() {
    String shortTeaserText;
    if (isSeason()) {
      shortTeaserText = shortDescription;
    } else if (isMusicChart()) {
      shortTeaserText = "";
    } else {
      String season = "";
      String episode = "";

      // Pads one-digit numbers to two digits: season 7 episode 3 gives s07e03, while season 12
      // episode 10 stays s12e10.
      if (String.valueOf(teaserDetails.seasonNumber).length() == 1) {
        season = "0" + teaserDetails.seasonNumber;
      } else {
        season = String.valueOf(teaserDetails.seasonNumber);
      }
      if (String.valueOf(teaserDetails.numberInSeason).length() == 1) {
        episode = "0" + teaserDetails.numberInSeason;
      } else {
        episode = String.valueOf(teaserDetails.numberInSeason);
      }

      shortTeaserText = "s" + season + "e" + episode;
    }
    return shortTeaserText;
  }
}
