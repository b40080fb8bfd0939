/*
 * Holds five request strings (country code, bank id, currency code, service type and transaction
 * mode) and moves them through an Android Parcel in declaration order.
 */
package com.evdatro.android.hundun.dto.remittance;

import android.os.Parcel;
import android.os.Parcelable;

public class QueryRecipientsRequirementsRequest implements Parcelable {

    public String countryCode;
    public String bankId;
    public String currencyCode;
    public String serviceType;
    public String transactionMode;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the layout of the parcel, and the read method and the constructor take the
        // five strings in the same sequence. Inserting a field in only one place would shift every
        // later value into the wrong field.
        dest.writeString(this.countryCode);
        dest.writeString(this.bankId);
        dest.writeString(this.currencyCode);
        dest.writeString(this.serviceType);
        dest.writeString(this.transactionMode);
    }

    /**
     * Refills a reused instance, while the constructor below creates a new one.
     */
    public void readFromParcel(Parcel source) {
        this.countryCode = source.readString();
        this.bankId = source.readString();
        this.currencyCode = source.readString();
        this.serviceType = source.readString();
        this.transactionMode = source.readString();
    }

    public QueryRecipientsRequirementsRequest() {
    }

    protected QueryRecipientsRequirementsRequest(Parcel in) {
        this.countryCode = in.readString();
        this.bankId = in.readString();
        this.currencyCode = in.readString();
        this.serviceType = in.readString();
        this.transactionMode = in.readString();
    }

    public static final Parcelable.Creator<QueryRecipientsRequirementsRequest> CREATOR = new Parcelable.Creator<QueryRecipientsRequirementsRequest>() {
        @Override
        public QueryRecipientsRequirementsRequest createFromParcel(Parcel source) {
            return new QueryRecipientsRequirementsRequest(source);
        }

        @Override
        public QueryRecipientsRequirementsRequest[] newArray(int size) {
            return new QueryRecipientsRequirementsRequest[size];
        }
    };
}
