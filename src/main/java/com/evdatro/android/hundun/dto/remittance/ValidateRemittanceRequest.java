/*
 * Gathers a remittance token, a recipient type, a recipient email and a list of
 * ValidateRemittanceFieldRequest entries into one parcelable request. writeToParcel writes the
 * three strings and then the typed list. readFromParcel and the Parcel constructor read them back
 * in that order and rebuild each list item with ValidateRemittanceFieldRequest.CREATOR.
 */
package com.evdatro.android.hundun.dto.remittance;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ValidateRemittanceRequest implements Parcelable {
    public String remittanceToken;
    public String recipientType;
    public String recipientEmail;
    public List<ValidateRemittanceFieldRequest> fields;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.remittanceToken);
        dest.writeString(this.recipientType);
        dest.writeString(this.recipientEmail);
        // Writes a count followed by each element. A null fields list is written as -1 and read
        // back as null. An empty list is written as 0 and read back as an empty ArrayList.
        dest.writeTypedList(this.fields);
    }

    public void readFromParcel(Parcel source) {
        this.remittanceToken = source.readString();
        this.recipientType = source.readString();
        this.recipientEmail = source.readString();
        this.fields = source.createTypedArrayList(ValidateRemittanceFieldRequest.CREATOR);
    }

    public ValidateRemittanceRequest() {
    }

    protected ValidateRemittanceRequest(Parcel in) {
        this.remittanceToken = in.readString();
        this.recipientType = in.readString();
        this.recipientEmail = in.readString();
        this.fields = in.createTypedArrayList(ValidateRemittanceFieldRequest.CREATOR);
    }

    public static final Parcelable.Creator<ValidateRemittanceRequest> CREATOR = new Parcelable.Creator<ValidateRemittanceRequest>() {
        @Override
        public ValidateRemittanceRequest createFromParcel(Parcel source) {
            return new ValidateRemittanceRequest(source);
        }

        @Override
        public ValidateRemittanceRequest[] newArray(int size) {
            return new ValidateRemittanceRequest[size];
        }
    };
}
