/*
 * Wraps a picked media file so it can travel between Android components as a Parcelable.
 * writeToParcel writes path, videoId and duration, and CREATOR reads them back in that same order.
 * Java evaluates arguments left to right, so the constructor receives the three values in the
 * right slots.
 */
package com.galraria.forum.entity.photo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 相册里的一个文件:路径,视频另有媒体库 id 与时长(毫秒)
 */
public class FileEntity implements Parcelable {
    private String path;
    private long videoId, duration;

    public FileEntity(String path, long videoId, long duration) {
        this.path = path;
        this.videoId = videoId;
        this.duration = duration;
    }

    public String getPath() {
        return path;
    }

    public long getVideoId() {
        return videoId;
    }

    public long getDuration() {
        return duration;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the reads in createFromParcel; swapping the two longs would
        // silently exchange id and duration.
        dest.writeString(path);
        dest.writeLong(videoId);
        dest.writeLong(duration);
    }

    public static final Creator<FileEntity> CREATOR = new Creator<FileEntity>() {
        @Override
        public FileEntity createFromParcel(Parcel in) {
            return new FileEntity(in.readString(), in.readLong(), in.readLong());
        }

        @Override
        public FileEntity[] newArray(int size) {
            return new FileEntity[size];
        }
    };
}
