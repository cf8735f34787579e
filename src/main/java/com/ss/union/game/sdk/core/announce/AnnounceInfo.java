/*
 * Data for one announcement, passed between screens as a Parcelable. The parcel constructor must
 * read the fields in the same order that writeToParcel writes them.
 */
package com.ss.union.game.sdk.core.announce;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One announcement for AnnounceFragment: a notice, a user agreement or an app update, each shown
 * from its page url.
 */
public class AnnounceInfo implements Parcelable {

    /**
     * The code of each type is what the type field holds.
     */
    public enum AnnounceType {
        ANNOUNCE(1),
        UPDATE_VERSION(2),
        USER_AGGREMENT(3);

        public final int code;

        AnnounceType(int code) {
            this.code = code;
        }
    }

    /**
     * One of the AnnounceType codes.
     */
    public int type;
    public String url;
    public String title;
    public String buttonText;
    public String description;
    /**
     * SdkDataManager.AnnounceCache stores the time each notice was shown under a key built from
     * this id.
     */
    public String noticeId;
    public String appId;
    /**
     * The update's app key and the link it downloads.
     */
    public String appKey;
    public String appLink;
    public String extra;
    public String downloadExtra;
    /**
     * The notice info handed to the page once it has loaded.
     */
    public String image;
    public String content;
    public String imageLink;
    public String imageLastLink;
    public String contentLastLink;

    public AnnounceInfo() {
    }

    /**
     * A Parcel has no field names, so each read here must match the write at the same position in
     * writeToParcel; a new field needs both.
     */
    protected AnnounceInfo(Parcel in) {
        type = in.readInt();
        url = in.readString();
        title = in.readString();
        buttonText = in.readString();
        description = in.readString();
        noticeId = in.readString();
        appId = in.readString();
        appKey = in.readString();
        appLink = in.readString();
        extra = in.readString();
        downloadExtra = in.readString();
        image = in.readString();
        content = in.readString();
        imageLink = in.readString();
        imageLastLink = in.readString();
        contentLastLink = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // type is written first as an int, then the fifteen strings, in the order the constructor
        // reads them.
        dest.writeInt(type);
        dest.writeString(url);
        dest.writeString(title);
        dest.writeString(buttonText);
        dest.writeString(description);
        dest.writeString(noticeId);
        dest.writeString(appId);
        dest.writeString(appKey);
        dest.writeString(appLink);
        dest.writeString(extra);
        dest.writeString(downloadExtra);
        dest.writeString(image);
        dest.writeString(content);
        dest.writeString(imageLink);
        dest.writeString(imageLastLink);
        dest.writeString(contentLastLink);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the flags are 0.
        return 0;
    }

    /**
     * The framework finds this CREATOR by name to rebuild instances from a parcel.
     */
    public static final Creator<AnnounceInfo> CREATOR = new Creator<AnnounceInfo>() {
        @Override
        public AnnounceInfo createFromParcel(Parcel in) {
            return new AnnounceInfo(in);
        }

        @Override
        public AnnounceInfo[] newArray(int size) {
            return new AnnounceInfo[size];
        }
    };
}
