/*
 * Parcelable message field made of a name, a type, an untyped value and a color. The Parcel
 * constructor reads in the same order that writeToParcel writes. The only constructor reads from a
 * Parcel, so code in this class creates instances only through CREATOR.
 */
package com.evdatro.android.hundun.dto.message;

import android.os.Parcel;
import android.os.Parcelable;

public class MessageField implements Parcelable {


    public String name;
    public String type;
    public Object value;
    public String color;

    protected MessageField(Parcel in) {
        name = in.readString();
        type = in.readString();
        // readValue restores whatever writeValue tagged, such as a String or an Integer. A value
        // type that Parcel cannot write generically makes writeValue throw at write time.
        value = in.readValue(MessageField.class.getClassLoader());
        color = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(type);
        dest.writeValue(value);
        dest.writeString(color);
    }

    public static final Creator<MessageField> CREATOR = new Creator<MessageField>() {
        @Override
        public MessageField createFromParcel(Parcel in) {
            return new MessageField(in);
        }

        @Override
        public MessageField[] newArray(int size) {
            return new MessageField[size];
        }
    };
}
