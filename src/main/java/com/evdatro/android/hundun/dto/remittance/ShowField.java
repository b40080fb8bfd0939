/*
 * Carries one name and value string pair between Android components through a Parcel.
 * writeToParcel writes fieldName and then fieldValue, and both the Parcel constructor and
 * readFromParcel read them back in that same order.
 */
package com.evdatro.android.hundun.dto.remittance;

import android.os.Parcel;
import android.os.Parcelable;

public class ShowField implements Parcelable {
    public String fieldName;
    public String fieldValue;

    @Override
    public int describeContents() {
        // Returns 0 because only strings are written, with no file descriptors that would need the
        // CONTENTS_FILE_DESCRIPTOR flag.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.fieldName);
        dest.writeString(this.fieldValue);
    }

    /**
     * Refills an existing instance rather than building a new one. Its reads must follow the write
     * order, so a field added to writeToParcel also needs a read here and in the constructor.
     */
    public void readFromParcel(Parcel source) {
        this.fieldName = source.readString();
        this.fieldValue = source.readString();
    }

    public ShowField() {
    }

    protected ShowField(Parcel in) {
        this.fieldName = in.readString();
        this.fieldValue = in.readString();
    }

    public static final Parcelable.Creator<ShowField> CREATOR = new Parcelable.Creator<ShowField>() {
        @Override
        public ShowField createFromParcel(Parcel source) {
            return new ShowField(source);
        }

        @Override
        public ShowField[] newArray(int size) {
            return new ShowField[size];
        }
    };
}
