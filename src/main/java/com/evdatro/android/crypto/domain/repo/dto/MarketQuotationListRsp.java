/*
 * List of MarketQuotationHistory entries that passes through a parcel as a typed list.
 */
package com.evdatro.android.crypto.domain.repo.dto;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class MarketQuotationListRsp implements Parcelable {

    public List<MarketQuotationHistory> list;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList leaves out per-element class names, so the reading side must use
        // MarketQuotationHistory.CREATOR. A null list is written as a count of -1, and
        // createTypedArrayList returns null for it.
        dest.writeTypedList(this.list);
    }

    public void readFromParcel(Parcel source) {
        this.list = source.createTypedArrayList(MarketQuotationHistory.CREATOR);
    }

    public MarketQuotationListRsp() {
    }

    protected MarketQuotationListRsp(Parcel in) {
        this.list = in.createTypedArrayList(MarketQuotationHistory.CREATOR);
    }

    public static final Parcelable.Creator<MarketQuotationListRsp> CREATOR = new Parcelable.Creator<MarketQuotationListRsp>() {
        @Override
        public MarketQuotationListRsp createFromParcel(Parcel source) {
            return new MarketQuotationListRsp(source);
        }

        @Override
        public MarketQuotationListRsp[] newArray(int size) {
            return new MarketQuotationListRsp[size];
        }
    };
}
