/*
 * One named, typed message field with an optional colour, parceled for use inside card and notice
 * messages.
 */
package com.evdatro.android.cms.domain.value.message;

import android.os.Parcel;
import android.os.Parcelable;

public class MessageField implements Parcelable {
    /**
     * name : txt_001
     * type : dateTime
     * value : "" PayByText
     * color : <字体颜色，Optional, 如#000000>
     */

    public String name;
    public String type;
    public Object value;
    public String color;

    protected MessageField(Parcel in) {
        name = in.readString();
        type = in.readString();
        // value is an Object, which the examples show holding text, numbers, dates or amounts.
        // writeValue tags its type so readValue can rebuild it, and writeValue throws for a type
        // that Parcel cannot write.
        value = in.readValue(MessageField.class.getClassLoader());
        color = in.readString();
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
        dest.writeValue(value);
        dest.writeString(color);
    }
}
