/*
 * Bundles one field of a recipient check as three strings: fieldId, fieldValue and fieldKey. It is
 * the element type of the fields list in ValidateRecipientRespRequest, which rebuilds each entry
 * through CREATOR. writeToParcel, readFromParcel and the Parcel constructor all use the same
 * string order.
 */
package com.evdatro.android.hundun.dto.remittance;

import android.os.Parcel;
import android.os.Parcelable;

public class ValidateRecipientFieldRequest implements Parcelable {
    public String fieldId;
    public String fieldValue;
    public String fieldKey;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.fieldId);
        dest.writeString(this.fieldValue);
        dest.writeString(this.fieldKey);
    }

    public void readFromParcel(Parcel source) {
        this.fieldId = source.readString();
        this.fieldValue = source.readString();
        this.fieldKey = source.readString();
    }

    public ValidateRecipientFieldRequest() {
    }

    protected ValidateRecipientFieldRequest(Parcel in) {
        this.fieldId = in.readString();
        this.fieldValue = in.readString();
        this.fieldKey = in.readString();
    }

    /**
     * The enclosing request's createTypedArrayList calls createFromParcel once for each list
     * element. It therefore must read exactly the three strings that writeToParcel wrote, or later
     * elements will be misread.
     */
    public static final Parcelable.Creator<ValidateRecipientFieldRequest> CREATOR = new Parcelable.Creator<ValidateRecipientFieldRequest>() {
        @Override
        public ValidateRecipientFieldRequest createFromParcel(Parcel source) {
            return new ValidateRecipientFieldRequest(source);
        }

        @Override
        public ValidateRecipientFieldRequest[] newArray(int size) {
            return new ValidateRecipientFieldRequest[size];
        }
    };
}
