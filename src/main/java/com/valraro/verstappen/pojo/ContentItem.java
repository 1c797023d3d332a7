package com.valraro.verstappen.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Parcelable content entry. Parcelling keeps the fields below except mediaType, which comes back
 * null after a parcel round trip.
 */
public class ContentItem implements Parcelable {

  public enum MediaType {
    @SerializedName("video") VIDEO,
    @SerializedName("slideshow") SLIDESHOW
  }

  public Link link;

  public int id;

  public String displayType;
  public String contentType;
  public String title;

  public String text;
  public String image;
  public String video;
  public String youtube;
  public String author;
  public boolean exclusive;

  public MediaType mediaType;

  public long timestamp;

  public List<MediaItem> media;

  public String authorUrl;
  public String html;
  public String url;

  // Adapter layout configuration, set through setAdapterConfig
  public int sectionSlm;
  public int sectionFirstPosition;
  public int sectionColCount;

  /**
   * Sets all three adapter layout values together. Nothing here checks them.
   */
  public void setAdapterConfig(int sectionSlm, int sectionFirstPosition, int sectionColCount) {
    this.sectionSlm = sectionSlm;
    this.sectionFirstPosition = sectionFirstPosition;
    this.sectionColCount = sectionColCount;
  }

  public ContentItem() {

  }

  @Override public int describeContents() {
    return 0;
  }

  /**
   * Save the object to an Android parcel object.
   *
   * @param dest The destination parcel to save to.
   * @param flags Flags associated with the saving.
   */
  @Override public void writeToParcel(Parcel dest, int flags) {
    // Write order is the wire format and must match the read order in ContentItem(Parcel) exactly.
    // Adding, removing or reordering a field on one side only shifts every later read.
    dest.writeParcelable(this.link, flags);
    dest.writeString(this.displayType);
    dest.writeString(this.contentType);
    dest.writeString(this.title);
    dest.writeString(this.text);
    dest.writeString(this.image);
    dest.writeString(this.video);
    dest.writeString(this.youtube);
    dest.writeLong(this.timestamp);
    dest.writeString(this.author);
    // Parcel has no boolean writer here, so true is written as 1 and false as 0. Reading treats
    // any nonzero byte as true.
    dest.writeByte(this.exclusive ? (byte) 1 : (byte) 0);
    // A null list is written as a marker, so createTypedArrayList gives back null rather than an
    // empty list.
    dest.writeTypedList(this.media);
    dest.writeInt(this.sectionSlm);
    dest.writeInt(this.sectionFirstPosition);
    dest.writeInt(this.sectionColCount);
    dest.writeString(this.authorUrl);
    dest.writeString(this.html);
    dest.writeInt(this.id);
    dest.writeString(this.url);
  }

  /**
   * Read the given object from an Android parcel object.
   *
   * @param in The Android Parcel object that should contain all the required data to create an object of this class.
   */
  protected ContentItem(Parcel in) {
    // Reads in the same sequence writeToParcel wrote.
    this.link = in.readParcelable(Link.class.getClassLoader());
    this.displayType = in.readString();
    this.contentType = in.readString();
    this.title = in.readString();
    this.text = in.readString();
    this.image = in.readString();
    this.video = in.readString();
    this.youtube = in.readString();
    this.timestamp = in.readLong();
    this.author = in.readString();
    this.exclusive = in.readByte() != 0;
    this.media = in.createTypedArrayList(MediaItem.CREATOR);
    this.sectionSlm = in.readInt();
    this.sectionFirstPosition = in.readInt();
    this.sectionColCount = in.readInt();
    this.authorUrl = in.readString();
    this.html = in.readString();
    this.id = in.readInt();
    this.url = in.readString();
  }

  /**
   * Creator used to recreate an instance of this object type from an Android parcel object.
   */
  public static final Creator<ContentItem> CREATOR = new Creator<ContentItem>() {
    @Override public ContentItem createFromParcel(Parcel source) {
      return new ContentItem(source);
    }

    @Override public ContentItem[] newArray(int size) {
      return new ContentItem[size];
    }
  };
}
