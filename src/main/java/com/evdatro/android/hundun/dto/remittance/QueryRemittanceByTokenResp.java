/*
 * Parcels an exchange rate and two lists of ShowField items. The two lists are written first and
 * the exchange rate last, which differs from the declaration order.
 */
package com.evdatro.android.hundun.dto.remittance;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class QueryRemittanceByTokenResp implements Parcelable {

    public RemittanceExchangeRate exchangeRate;
    public List<ShowField> recipientInfos;
    public List<ShowField> requirements;



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // recipientInfos precedes requirements. Both lists use the same element type, so swapping
        // them in only one place would raise no error and would silently exchange their contents.
        dest.writeTypedList(this.recipientInfos);
        dest.writeTypedList(this.requirements);
        // The exchange rate is written last, with its class name recorded so readParcelable can
        // restore it or return null.
        dest.writeParcelable(this.exchangeRate, flags);
    }

    public void readFromParcel(Parcel source) {
        this.recipientInfos = source.createTypedArrayList(ShowField.CREATOR);
        this.requirements = source.createTypedArrayList(ShowField.CREATOR);
        this.exchangeRate = source.readParcelable(RemittanceExchangeRate.class.getClassLoader());
    }

    public QueryRemittanceByTokenResp() {
    }

    protected QueryRemittanceByTokenResp(Parcel in) {
        this.recipientInfos = in.createTypedArrayList(ShowField.CREATOR);
        this.requirements = in.createTypedArrayList(ShowField.CREATOR);
        // RemittanceExchangeRate's class loader resolves the stored class name.
        this.exchangeRate = in.readParcelable(RemittanceExchangeRate.class.getClassLoader());
    }

    public static final Parcelable.Creator<QueryRemittanceByTokenResp> CREATOR = new Parcelable.Creator<QueryRemittanceByTokenResp>() {
        @Override
        public QueryRemittanceByTokenResp createFromParcel(Parcel source) {
            return new QueryRemittanceByTokenResp(source);
        }

        @Override
        public QueryRemittanceByTokenResp[] newArray(int size) {
            return new QueryRemittanceByTokenResp[size];
        }
    };
}
