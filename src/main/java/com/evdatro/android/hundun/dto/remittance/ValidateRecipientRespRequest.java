/*
 * Builds the payload for a recipient check from five strings (country, bank, currency, transaction
 * mode and service type) plus a list of per-field entries. writeToParcel writes the five strings
 * and then the list. Both readers take them back in that order and rebuild each list item with
 * ValidateRecipientFieldRequest.CREATOR.
 */
package com.evdatro.android.hundun.dto.remittance;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

// 校验收款人
public class ValidateRecipientRespRequest implements Parcelable {
    public String countryCode;
    public String bankId;
    public String currencyCode;
    public String transactionMode;
    public String serviceType;
    public List<ValidateRecipientFieldRequest> fields;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.countryCode);
        dest.writeString(this.bankId);
        dest.writeString(this.currencyCode);
        dest.writeString(this.transactionMode);
        dest.writeString(this.serviceType);
        // writeTypedList writes a length and then each element through that element's own
        // writeToParcel. A null list is written as length -1, which createTypedArrayList turns
        // back into null rather than an empty list.
        dest.writeTypedList(this.fields);
    }

    public void readFromParcel(Parcel source) {
        this.countryCode = source.readString();
        this.bankId = source.readString();
        this.currencyCode = source.readString();
        this.transactionMode = source.readString();
        this.serviceType = source.readString();
        // The element creator reads each entry's three strings in turn. A list written with 0
        // elements comes back as an empty ArrayList, not null.
        this.fields = source.createTypedArrayList(ValidateRecipientFieldRequest.CREATOR);
    }

    public ValidateRecipientRespRequest() {
    }

    protected ValidateRecipientRespRequest(Parcel in) {
        this.countryCode = in.readString();
        this.bankId = in.readString();
        this.currencyCode = in.readString();
        this.transactionMode = in.readString();
        this.serviceType = in.readString();
        this.fields = in.createTypedArrayList(ValidateRecipientFieldRequest.CREATOR);
    }

    public static final Parcelable.Creator<ValidateRecipientRespRequest> CREATOR = new Parcelable.Creator<ValidateRecipientRespRequest>() {
        @Override
        public ValidateRecipientRespRequest createFromParcel(Parcel source) {
            return new ValidateRecipientRespRequest(source);
        }

        @Override
        public ValidateRecipientRespRequest[] newArray(int size) {
            return new ValidateRecipientRespRequest[size];
        }
    };
}
