/*
 * Holds a coin code, a period label and its list of market quotation points, and can be sent both
 * as a Parcelable and through Java serialization.
 */
package com.evdatro.android.crypto.domain.value;

import android.os.Parcel;
import android.os.Parcelable;

import com.evdatro.android.crypto.domain.repo.dto.MarketQuotationHistory;

import java.io.Serializable;
import java.util.List;

public class CryptoDiagramHistory implements Parcelable, Serializable {
    public String code;

    public List<MarketQuotationHistory> cryptoHistoryItems;
    public String period;

    public CryptoDiagramHistory() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.code);
        dest.writeString(this.period);
        // A null list is written as a marker and read back as null, not as an empty list.
        dest.writeTypedList(this.cryptoHistoryItems);
    }

    public void readFromParcel(Parcel source) {
        this.code = source.readString();
        this.period = source.readString();
        // createTypedArrayList needs MarketQuotationHistory's CREATOR, so that element type must
        // stay Parcelable.
        this.cryptoHistoryItems = source.createTypedArrayList(MarketQuotationHistory.CREATOR);
    }

    protected CryptoDiagramHistory(Parcel in) {
        this.code = in.readString();
        this.period = in.readString();
        this.cryptoHistoryItems = in.createTypedArrayList(MarketQuotationHistory.CREATOR);
    }

    public static final Parcelable.Creator<CryptoDiagramHistory> CREATOR = new Parcelable.Creator<CryptoDiagramHistory>() {
        @Override
        public CryptoDiagramHistory createFromParcel(Parcel source) {
            return new CryptoDiagramHistory(source);
        }

        @Override
        public CryptoDiagramHistory[] newArray(int size) {
            return new CryptoDiagramHistory[size];
        }
    };
}
