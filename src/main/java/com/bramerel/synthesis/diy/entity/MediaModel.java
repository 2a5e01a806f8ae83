/*
 * A Parcelable holder for one media file path, so the item can travel in an Intent or Bundle.
 */
package com.bramerel.synthesis.diy.entity;

import android.os.Parcel;
import android.os.Parcelable;

// 媒体文件（图片、视频、音频），路径取自系统媒体库
public class MediaModel implements Parcelable {
    private final String path;

    public MediaModel(String path) {
        this.path = path;
    }

    /**
     * Reads the single string that writeToParcel writes; if a field is added, reads and writes
     * must keep the same order.
     */
    protected MediaModel(Parcel in) {
        path = in.readString();
    }

    public String getPath() {
        return path;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
    }

    /**
     * Parcelable needs this public static field named CREATOR to rebuild the object; each rebuilt
     * copy is a new object.
     */
    public static final Creator<MediaModel> CREATOR = new Creator<MediaModel>() {
        @Override
        public MediaModel createFromParcel(Parcel in) {
            return new MediaModel(in);
        }

        @Override
        public MediaModel[] newArray(int size) {
            return new MediaModel[size];
        }
    };
}
