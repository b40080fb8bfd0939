/*
 * Holds one remittance field as four strings: the field id, the field name, the value and a
 * separate id. It is the element type of ValidateRemittanceRequest.fields. writeToParcel writes
 * the four strings in declaration order and both readers use that same order, so moving any one of
 * them breaks the others.
 */
package com.evdatro.android.hundun.dto.remittance;

import android.os.Parcel;
import android.os.Parcelable;

public class ValidateRemittanceFieldRequest implements Parcelable {
    public String fieldId;
    public String fieldName;
    public String value;
    public String id;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.fieldId);
        dest.writeString(this.fieldName);
        dest.writeString(this.value);
        dest.writeString(this.id);
    }

    public void readFromParcel(Parcel source) {
        this.fieldId = source.readString();
        this.fieldName = source.readString();
        this.value = source.readString();
        this.id = source.readString();
    }

    public ValidateRemittanceFieldRequest() {
    }

    protected ValidateRemittanceFieldRequest(Parcel in) {
        this.fieldId = in.readString();
        this.fieldName = in.readString();
        this.value = in.readString();
        this.id = in.readString();
    }

    /**
     * ValidateRemittanceRequest uses this creator through createTypedArrayList, calling
     * createFromParcel once for each element. newArray gives the framework a typed array of the
     * requested size.
     */
    public static final Parcelable.Creator<ValidateRemittanceFieldRequest> CREATOR = new Parcelable.Creator<ValidateRemittanceFieldRequest>() {
        @Override
        public ValidateRemittanceFieldRequest createFromParcel(Parcel source) {
            return new ValidateRemittanceFieldRequest(source);
        }

        @Override
        public ValidateRemittanceFieldRequest[] newArray(int size) {
            return new ValidateRemittanceFieldRequest[size];
        }
    };
}
