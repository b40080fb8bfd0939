/*
 * Parcelable entry with a name, type and color string, plus a value that may be any object
 * Parcel.writeValue can handle. The only constructor takes a Parcel, and CREATOR uses it to
 * rebuild entries.
 */
package com.evdatro.android.kyc.domain.entity.resp;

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
        // readValue needs a class loader to rebuild Parcelable or Serializable values, so it is
        // given this class's loader.
        value = in.readValue(MessageField.class.getClassLoader());
        color =  in.readString();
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(type);
        // writeValue stores a type tag followed by the data. An object of a type it cannot handle
        // makes it throw a RuntimeException.
        dest.writeValue(value);
        dest.writeString(color);
    }
}
