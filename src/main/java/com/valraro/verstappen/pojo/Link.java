package com.valraro.verstappen.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A link from the server: its kind (type), its target (path) and a title to show with it.
 */
public class Link implements Parcelable {

  public String type;
  public String path;
  public String title;

  public Link() {

  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    // Write order must match the read order in Link(Parcel).
    dest.writeString(this.type);
    dest.writeString(this.path);
    dest.writeString(this.title);
  }

  protected Link(Parcel in) {
    this.type = in.readString();
    this.path = in.readString();
    this.title = in.readString();
  }

  public static final Creator<Link> CREATOR = new Creator<Link>() {
    @Override public Link createFromParcel(Parcel source) {
      return new Link(source);
    }

    @Override public Link[] newArray(int size) {
      return new Link[size];
    }
  };
}
