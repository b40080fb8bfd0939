/*
 * Wraps a list of ShowField items and parcels it as one typed list.
 */
package com.evdatro.android.hundun.dto.remittance;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class FieldGroup  implements Parcelable {

    public List<ShowField> fields;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList stores the element count and each element without class names, so the
        // reader must supply ShowField.CREATOR. A null list is written as -1 and comes back as
        // null.
        dest.writeTypedList(this.fields);
    }

    /**
     * Replaces fields with a newly created list.
     */
    public void readFromParcel(Parcel source) {
        this.fields = source.createTypedArrayList(ShowField.CREATOR);
    }

    public FieldGroup() {
    }

    protected FieldGroup(Parcel in) {
        this.fields = in.createTypedArrayList(ShowField.CREATOR);
    }

    public static final Parcelable.Creator<FieldGroup> CREATOR = new Parcelable.Creator<FieldGroup>() {
        @Override
        public FieldGroup createFromParcel(Parcel source) {
            return new FieldGroup(source);
        }

        @Override
        public FieldGroup[] newArray(int size) {
            return new FieldGroup[size];
        }
    };
}
