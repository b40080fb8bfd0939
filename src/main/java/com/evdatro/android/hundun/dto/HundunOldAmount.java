package com.evdatro.android.hundun.dto;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

/**
 * Deprecated money value with the same Parcel layout as HundunAmount (a serialized BigDecimal,
 * then a currency string). It stores the currency in a field named currencyCode, has no formatting
 * helpers and is not Serializable.
 */
@Deprecated
public class HundunOldAmount implements Parcelable {
    public final BigDecimal amount;
    public final String currencyCode;

    public HundunOldAmount(BigDecimal amount, String currency) {
        this.amount = amount;
        this.currencyCode = currency;
    }

    public static HundunOldAmount with(final BigDecimal amount, final String currencyCode){
        return new HundunOldAmount(amount, currencyCode);
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads the amount and then the currency, so this write order must
        // stay as it is.
        dest.writeSerializable(this.amount);
        dest.writeString(this.currencyCode);
    }

    protected HundunOldAmount(Parcel in) {
        this.amount = (BigDecimal) in.readSerializable();
        this.currencyCode = in.readString();
    }

    public static final Creator<HundunOldAmount> CREATOR = new Creator<HundunOldAmount>() {
        @Override
        public HundunOldAmount createFromParcel(Parcel source) {
            return new HundunOldAmount(source);
        }

        @Override
        public HundunOldAmount[] newArray(int size) {
            return new HundunOldAmount[size];
        }
    };

    /**
     * The output key is currency, even though the field is named currencyCode, so the text matches
     * HundunAmount's toString.
     */
    @Override
    public String toString() {
        return "{\n" +
                "  \"amount\": " + amount +
                ",\n" +
                "  \"currency\": \"" + currencyCode + "\"\n" +
                '}';
    }
}
