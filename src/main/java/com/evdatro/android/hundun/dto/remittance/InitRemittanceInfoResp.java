/*
 * Parcels a token string, a HundunAmount, a RemittanceExchangeRate, a RemittanceRecipientInfo and
 * a list of FieldInfo entries. Nested objects are written with writeParcelable, which stores their
 * class. The list is written with writeTypedList, which does not store it, so the reading side
 * resolves the two differently.
 */
package com.evdatro.android.hundun.dto.remittance;

import android.os.Parcel;
import android.os.Parcelable;

import com.evdatro.android.hundun.dto.HundunAmount;

import java.util.List;

public class InitRemittanceInfoResp implements Parcelable {

    public String remittanceToken;
    public HundunAmount maxAmount;
    public RemittanceExchangeRate exchangeRate;
    public RemittanceRecipientInfo recipientInfo;
    public List<FieldInfo> availableServices;





    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is token, maxAmount, exchangeRate, recipientInfo, availableServices, and the
        // two readers below repeat it step by step.
        dest.writeString(this.remittanceToken);
        dest.writeParcelable(this.maxAmount, flags);
        dest.writeParcelable(this.exchangeRate, flags);
        dest.writeParcelable(this.recipientInfo, flags);
        // The typed list is written last; a null list is encoded as -1 and read back as null.
        dest.writeTypedList(this.availableServices);
    }

    public void readFromParcel(Parcel source) {
        this.remittanceToken = source.readString();
        this.maxAmount = source.readParcelable(HundunAmount.class.getClassLoader());
        this.exchangeRate = source.readParcelable(RemittanceExchangeRate.class.getClassLoader());
        this.recipientInfo = source.readParcelable(RemittanceRecipientInfo.class.getClassLoader());
        // FieldInfo.CREATOR builds each element because the typed list carries no class names.
        this.availableServices = source.createTypedArrayList(FieldInfo.CREATOR);
    }

    public InitRemittanceInfoResp() {
    }

    /**
     * Used by CREATOR; it mirrors readFromParcel so both decode the same layout.
     */
    protected InitRemittanceInfoResp(Parcel in) {
        this.remittanceToken = in.readString();
        this.maxAmount = in.readParcelable(HundunAmount.class.getClassLoader());
        this.exchangeRate = in.readParcelable(RemittanceExchangeRate.class.getClassLoader());
        this.recipientInfo = in.readParcelable(RemittanceRecipientInfo.class.getClassLoader());
        this.availableServices = in.createTypedArrayList(FieldInfo.CREATOR);
    }

    public static final Parcelable.Creator<InitRemittanceInfoResp> CREATOR = new Parcelable.Creator<InitRemittanceInfoResp>() {
        @Override
        public InitRemittanceInfoResp createFromParcel(Parcel source) {
            return new InitRemittanceInfoResp(source);
        }

        @Override
        public InitRemittanceInfoResp[] newArray(int size) {
            return new InitRemittanceInfoResp[size];
        }
    };
}
