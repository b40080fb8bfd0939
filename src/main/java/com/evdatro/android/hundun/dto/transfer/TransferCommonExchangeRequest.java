/*
 * Carries an amount with source and target currency codes for an exchange request and parcels
 * them. The amount travels through Java serialization while the codes are plain strings, and
 * writing and both readers use the same order.
 */
package com.evdatro.android.hundun.dto.transfer;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

public class TransferCommonExchangeRequest implements Parcelable {
    public BigDecimal amount;
    public String sourceCurrency;
    public String targetCurrency;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeSerializable keeps the BigDecimal's unscaled value and scale, so 10.50 comes back
        // as 10.50 rather than 10.5; a null amount is written as null and read back as null.
        dest.writeSerializable(this.amount);
        dest.writeString(this.sourceCurrency);
        dest.writeString(this.targetCurrency);
    }

    public void readFromParcel(Parcel source) {
        this.amount = (BigDecimal) source.readSerializable();
        this.sourceCurrency = source.readString();
        this.targetCurrency = source.readString();
    }

    public TransferCommonExchangeRequest() {
    }

    protected TransferCommonExchangeRequest(Parcel in) {
        this.amount = (BigDecimal) in.readSerializable();
        this.sourceCurrency = in.readString();
        this.targetCurrency = in.readString();
    }

    public static final Parcelable.Creator<TransferCommonExchangeRequest> CREATOR = new Parcelable.Creator<TransferCommonExchangeRequest>() {
        @Override
        public TransferCommonExchangeRequest createFromParcel(Parcel source) {
            return new TransferCommonExchangeRequest(source);
        }

        @Override
        public TransferCommonExchangeRequest[] newArray(int size) {
            return new TransferCommonExchangeRequest[size];
        }
    };
}
