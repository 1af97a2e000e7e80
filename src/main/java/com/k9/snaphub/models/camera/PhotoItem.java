package com.k9.snaphub.models.camera;

import android.os.Parcel;
import android.os.Parcelable;

public class PhotoItem implements Parcelable, Comparable {

    private String path;
    private long timestamp;
    private boolean selected;

    /*
    Sort by descending
     */
    @Override
    public int compareTo(Object o) {
        // Newest first: item 5000 against this 2000 gives a positive result, so this sorts
        // after item. A non-PhotoItem argument throws ClassCastException here.
        PhotoItem item = (PhotoItem) o;
        if(item == null) return 1;
        // Comparing by timestamp
        return Long.compare(item.timestamp, this.timestamp);
    }

    public PhotoItem(String path, long timestamp){
        this.path = path;
        this.timestamp = timestamp;
        this.selected = false;
    }
    public final String getPath(){
        return path;
    }

    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only path and timestamp are written, and the Parcel constructor reads them in this same
        // order. Selected is not written, so a restored item starts unselected.
        dest.writeString(path);
        dest.writeLong(timestamp);
    }
    public static final Parcelable.Creator<PhotoItem> CREATOR = new Parcelable.Creator() {
        @Override
        public PhotoItem createFromParcel(Parcel in) {
            return new PhotoItem(in);
        }
        @Override
        public PhotoItem[] newArray(int size) {
            return new PhotoItem[size];
        }
    };
    public PhotoItem(Parcel in) {
        // order has to be preserved
        path = in.readString();
        timestamp = in.readLong();
    }

}
