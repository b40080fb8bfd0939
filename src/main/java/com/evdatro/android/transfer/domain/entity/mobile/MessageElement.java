/*
 * Parcelable key and content pair used inside message cards. Reading and writing go in the same
 * order, content then key.
 */
package com.evdatro.android.transfer.domain.entity.mobile;

import android.os.Parcel;
import android.os.Parcelable;

public class MessageElement implements Parcelable {

    public MessageContent content;
    public String key;

    protected MessageElement(Parcel in) {
        // MessageContent must itself be Parcelable for this read and the write below.
        content = in.readParcelable(MessageContent.class.getClassLoader());
        key = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the class name plus data, so a null content reads back as null.
        dest.writeParcelable(content, flags);
        dest.writeString(key);
    }

    public static final Creator<MessageElement> CREATOR = new Creator<MessageElement>() {
        @Override
        public MessageElement createFromParcel(Parcel in) {
            return new MessageElement(in);
        }

        @Override
        public MessageElement[] newArray(int size) {
            return new MessageElement[size];
        }
    };
}
