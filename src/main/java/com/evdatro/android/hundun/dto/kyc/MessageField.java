/*
 * Parcelable named field with a type, a color and an untyped value. Its only constructor is the
 * protected Parcel one, and writeToParcel writes the four fields in the same order that
 * constructor reads them.
 */
package com.evdatro.android.hundun.dto.kyc;

import android.os.Parcel;
import android.os.Parcelable;

public class MessageField implements Parcelable {

    public String name;

    public String type;

    /**
     * Held as Object and written with writeValue, which accepts only types Parcel knows, such as
     * strings, numbers, lists, maps or Parcelables; any other type fails at write time.
     */
    public Object value;

    public String color;

    protected MessageField(Parcel in) {

        name = in.readString();
        type = in.readString();
        // value is still null here, so the loader comes from this class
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
