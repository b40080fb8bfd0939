/*
 * Parcelable rich message made of a resource URL, a cover, a title, a digest, a type, a click
 * action and a creation timestamp. writeToParcel writes six strings and then one long. Both the
 * Parcel constructor and readFromParcel read them back in exactly that order. readFromParcel
 * refills an existing object, while CREATOR creates new ones.
 */
package com.evdatro.android.hundun.dto.message;

import android.os.Parcel;
import android.os.Parcelable;

public class RichMessage implements Parcelable {

    public String resourceUrl;
    public String cover;
    public String title;
    public String digest;
    public String type;
    public String clickAction;
    public long gmtCreate;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence is the parcel format: a field that is added or moved here must be added or
        // moved the same way in both readers.
        dest.writeString(this.resourceUrl);
        dest.writeString(this.cover);
        dest.writeString(this.title);
        dest.writeString(this.digest);
        dest.writeString(this.type);
        dest.writeString(this.clickAction);
        // The long is written last, so readers must call readLong only after all six readString
        // calls. Any other order misaligns every value that follows.
        dest.writeLong(this.gmtCreate);
    }

    public void readFromParcel(Parcel source) {
        this.resourceUrl = source.readString();
        this.cover = source.readString();
        this.title = source.readString();
        this.digest = source.readString();
        this.type = source.readString();
        this.clickAction = source.readString();
        this.gmtCreate = source.readLong();
    }

    public RichMessage() {
    }

    protected RichMessage(Parcel in) {
        this.resourceUrl = in.readString();
        this.cover = in.readString();
        this.title = in.readString();
        this.digest = in.readString();
        this.type = in.readString();
        this.clickAction = in.readString();
        this.gmtCreate = in.readLong();
    }

    public static final Creator<RichMessage> CREATOR = new Creator<RichMessage>() {
        @Override
        public RichMessage createFromParcel(Parcel source) {
            return new RichMessage(source);
        }

        @Override
        public RichMessage[] newArray(int size) {
            return new RichMessage[size];
        }
    };
}
