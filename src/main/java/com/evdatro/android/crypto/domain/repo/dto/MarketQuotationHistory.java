/*
 * Pairs a MarketQuotation with a long date, parcelled as the date first and then the nested
 * quotation.
 */
package com.evdatro.android.crypto.domain.repo.dto;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class MarketQuotationHistory implements Parcelable, Serializable {
    /**
     * A raw long; this class sets no unit or time zone for it.
     */
    public long date;
    public MarketQuotation quotation;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.date);
        // writeParcelable records the class name, and reading uses MarketQuotation's class loader
        // to find it again; a null quotation comes back as null.
        dest.writeParcelable(this.quotation, flags);
    }

    public void readFromParcel(Parcel source) {
        this.date = source.readLong();
        this.quotation = source.readParcelable(MarketQuotation.class.getClassLoader());
    }

    public MarketQuotationHistory() {
    }

    protected MarketQuotationHistory(Parcel in) {
        this.date = in.readLong();
        this.quotation = in.readParcelable(MarketQuotation.class.getClassLoader());
    }

    public static final Parcelable.Creator<MarketQuotationHistory> CREATOR = new Parcelable.Creator<MarketQuotationHistory>() {
        @Override
        public MarketQuotationHistory createFromParcel(Parcel source) {
            return new MarketQuotationHistory(source);
        }

        @Override
        public MarketQuotationHistory[] newArray(int size) {
            return new MarketQuotationHistory[size];
        }
    };
}
