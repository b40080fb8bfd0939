/*
 * Parcelable card of message data: an action element, a head with amount and title, a list of
 * displayed elements and a type string. The parcel constructor must read fields in exactly the
 * order writeToParcel writes them; changing one side alone corrupts every later field.
 */
package com.evdatro.android.transfer.domain.entity.mobile;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class MessageCard implements Parcelable {

    public MessageElement actionField;
    public MessageHeadContent fixedContent;
    public List<MessageElement> showFields;
    public String type;

    protected MessageCard(Parcel in) {
        // Nested objects are read with their own class loaders so their stored class names
        // resolve.
        actionField = in.readParcelable(MessageElement.class.getClassLoader());
        fixedContent = in.readParcelable(MessageHeadContent.class.getClassLoader());
        // Builds a new list from MessageElement.CREATOR; pairs with writeTypedList below.
        showFields = in.createTypedArrayList(MessageElement.CREATOR);
        type = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(actionField, flags);
        dest.writeParcelable(fixedContent, flags);
        dest.writeTypedList(showFields);
        dest.writeString(type);
    }

    @Override
    public int describeContents() {
        // No file descriptors are carried, so zero.
        return 0;
    }

    public static final Creator<MessageCard> CREATOR = new Creator<MessageCard>() {
        @Override
        public MessageCard createFromParcel(Parcel in) {
            return new MessageCard(in);
        }

        @Override
        public MessageCard[] newArray(int size) {
            return new MessageCard[size];
        }
    };
}
