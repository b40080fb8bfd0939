/*
 * Parcelable wrapper around a list of NewPayMethodItem. The list is written as a typed list and
 * read back through NewPayMethodItem.CREATOR, so each item is rebuilt by its own Parcel
 * constructor.
 */
package com.evdatro.android.paycode.domain.value;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class NewMethodList implements Parcelable {
    public List<NewPayMethodItem> paymentMethods;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.paymentMethods);
    }

    public void readFromParcel(Parcel source) {
        // Replaces any list already held; a null list written by writeTypedList comes back as
        // null.
        this.paymentMethods = source.createTypedArrayList(NewPayMethodItem.CREATOR);
    }

    public NewMethodList() {
    }

    /**
     * Same read as readFromParcel, used by CREATOR below; keep both in step with writeToParcel.
     */
    protected NewMethodList(Parcel in) {
        this.paymentMethods = in.createTypedArrayList(NewPayMethodItem.CREATOR);
    }

    public static final Parcelable.Creator<NewMethodList> CREATOR = new Parcelable.Creator<NewMethodList>() {
        @Override
        public NewMethodList createFromParcel(Parcel source) {
            return new NewMethodList(source);
        }

        @Override
        public NewMethodList[] newArray(int size) {
            return new NewMethodList[size];
        }
    };
}
