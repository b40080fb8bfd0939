package com.evdatro.android.transfer.domain.entity.mobile;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One name and value of a message card field (for example "From" and the payer, or the action's
 * label and its order link).
 */
public class MessageContent implements Parcelable {
    public String name;
    public String value;

    protected MessageContent(Parcel in) {
        name = in.readString();
        value = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MessageContent> CREATOR = new Creator<MessageContent>() {
        @Override
        public MessageContent createFromParcel(Parcel in) {
            return new MessageContent(in);
        }

        @Override
        public MessageContent[] newArray(int size) {
            return new MessageContent[size];
        }
    };
}
