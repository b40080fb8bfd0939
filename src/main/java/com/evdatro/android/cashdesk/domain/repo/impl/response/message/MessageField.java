/*
 * Carries one message field (name, type, value and color) between Android components by flattening
 * it into a Parcel. writeToParcel writes the four fields, and CREATOR rebuilds the object through
 * the protected constructor, which reads them back in the same order.
 */
package com.evdatro.android.cashdesk.domain.repo.impl.response.message;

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
        // readValue can only restore what writeValue could store, so value must be a type Parcel
        // supports. The class loader lets it rebuild Parcelable or Serializable values.
        value = in.readValue(MessageField.class.getClassLoader());
        color = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the constructor's reads. Swapping two lines would, for example,
        // load the type string into name.
        dest.writeString(name);
        dest.writeString(type);
        dest.writeValue(value);
        dest.writeString(color);
    }

    public static final Parcelable.Creator<MessageField> CREATOR = new Parcelable.Creator<MessageField>() {
        @Override
        public MessageField createFromParcel(Parcel source) {
            return new MessageField(source);
        }

        @Override
        public MessageField[] newArray(int size) {
            return new MessageField[size];
        }
    };
}
