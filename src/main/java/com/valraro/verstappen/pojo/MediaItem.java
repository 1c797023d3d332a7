package com.valraro.verstappen.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One media entry of an article: its type ("image", "video" or "youtube"), a preview image and
 * the url of the full image, the video file or the YouTube video id.
 */
public class MediaItem implements Parcelable {

  public String type;
  public String image;
  public String url;

  public MediaItem() {

  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    // Write order must match the read order in MediaItem(Parcel).
    dest.writeString(this.type);
    dest.writeString(this.image);
    dest.writeString(this.url);
  }

  protected MediaItem(Parcel in) {
    this.type = in.readString();
    this.image = in.readString();
    this.url = in.readString();
  }

  public static final Creator<MediaItem> CREATOR = new Creator<MediaItem>() {
    @Override public MediaItem createFromParcel(Parcel source) {
      return new MediaItem(source);
    }

    @Override public MediaItem[] newArray(int size) {
      return new MediaItem[size];
    }
  };
}
