/*
 * Bundles seven strings and one HundunAmount and moves them through an Android Parcel. The write
 * order differs from the field declaration order, so writeToParcel, readFromParcel and the Parcel
 * constructor must be kept in the same sequence by hand.
 */
package com.evdatro.android.hundun.dto.remittance;

import android.os.Parcel;
import android.os.Parcelable;

import com.evdatro.android.hundun.dto.HundunAmount;

public class InitRemittanceInfoRequest implements Parcelable {

    public String recipientId;
    public String toCurrency;
    public HundunAmount remittanceAmount;
    public String countryCode;
    public String transactionMode;
    public String serviceType;
    public String serviceValue;
    public String serviceId;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order on the wire is countryCode, transactionMode, serviceType, recipientId,
        // remittanceAmount, toCurrency, serviceId, serviceValue. This is not the order the fields
        // are declared in, and both readers depend on it.
        dest.writeString(this.countryCode);
        dest.writeString(this.transactionMode);
        dest.writeString(this.serviceType);
        dest.writeString(this.recipientId);
        // writeParcelable also records the amount's class name so the amount can be rebuilt, and
        // it handles a null amount; the flags are passed through unchanged.
        dest.writeParcelable(this.remittanceAmount, flags);
        dest.writeString(this.toCurrency);
        dest.writeString(this.serviceId);
        dest.writeString(this.serviceValue);
    }

    public void readFromParcel(Parcel source) {
        this.countryCode = source.readString();
        this.transactionMode = source.readString();
        this.serviceType = source.readString();
        this.recipientId = source.readString();
        // HundunAmount's class loader resolves the class name stored by writeParcelable.
        this.remittanceAmount = source.readParcelable(HundunAmount.class.getClassLoader());
        this.toCurrency = source.readString();
        this.serviceId = source.readString();
        this.serviceValue = source.readString();
    }

    public InitRemittanceInfoRequest() {
    }

    protected InitRemittanceInfoRequest(Parcel in) {
        this.countryCode = in.readString();
        this.transactionMode = in.readString();
        this.serviceType = in.readString();
        this.recipientId = in.readString();
        this.remittanceAmount = in.readParcelable(HundunAmount.class.getClassLoader());
        this.toCurrency = in.readString();
        this.serviceId = in.readString();
        this.serviceValue = in.readString();
    }

    public static final Parcelable.Creator<InitRemittanceInfoRequest> CREATOR = new Parcelable.Creator<InitRemittanceInfoRequest>() {
        @Override
        public InitRemittanceInfoRequest createFromParcel(Parcel source) {
            return new InitRemittanceInfoRequest(source);
        }

        @Override
        public InitRemittanceInfoRequest[] newArray(int size) {
            return new InitRemittanceInfoRequest[size];
        }
    };
}
