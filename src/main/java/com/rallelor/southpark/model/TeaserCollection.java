/*
 * Groups the teasers of one named section, as read by Gson from the teasers JSON array, and hands
 * them to UI code as a UIComponentsPromoCollection. It is parcelled by writing identifier, title
 * and the teaser list, and the Parcel constructor reads them back in that same order.
 */
package com.rallelor.southpark.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.ralleria.wla.ui.interfaces.UIComponentsPromoCollection;
import com.ralleria.wla.ui.interfaces.UIComponentsPromotional;

import java.util.ArrayList;
import java.util.List;

public class TeaserCollection implements Parcelable, UIComponentsPromoCollection {

  public String identifier;
  public String title;
  @SerializedName("teasers")
  public List<Teaser> teasers;

  public static final Creator<TeaserCollection> CREATOR = new Creator<TeaserCollection>() {
    @Override
    public TeaserCollection createFromParcel(Parcel in) {
      return new TeaserCollection(in);
    }

    @Override
    public TeaserCollection[] newArray(int size) {
      return new TeaserCollection[size];
    }
  };

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(identifier);
    dest.writeString(title);
    dest.writeList(teasers);
  }

  public TeaserCollection(String identifier, String title, List<Teaser> teasers) {
    this.identifier = identifier;
    this.title = title;
    this.teasers = teasers;
  }

  private TeaserCollection(Parcel source) {
    this.identifier = source.readString();
    this.title = source.readString();

    // readList appends into an existing list, so a fresh list is made first; the Teaser class
    // loader lets each element be rebuilt through Teaser.CREATOR.
    this.teasers = new ArrayList<Teaser>();
    source.readList(this.teasers, Teaser.class.getClassLoader());
  }

  @Override
  public String getTitle() {
    return title;
  }

  @Override
  public List<? extends UIComponentsPromotional> getPromotionals() {
    return teasers;
  }

  public boolean isTypeOf(String type) {
    // Substring match on the identifier, so any identifier containing SEASON matches type SEASON;
    // identifier must be non-null.
    return identifier.contains(type);
  }
}
