/*
 * Holds per-currency income and expense totals as BigDecimal. It is Parcelable so PayBillListBean
 * can store it as a typed list through CREATOR.
 */
package com.evdatro.android.payment.wallet.domain.values.bill;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

public class BillStatInfo implements Parcelable {

    public String currency;
    public BigDecimal incomeAmount;
    public BigDecimal expenseAmount;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.currency);
        // BigDecimal has no direct Parcel writer, so it goes through Java serialization; a null
        // amount is written as null and read back as null.
        dest.writeSerializable(this.incomeAmount);
        dest.writeSerializable(this.expenseAmount);
    }

    public BillStatInfo() {
    }

    protected BillStatInfo(Parcel in) {
        this.currency = in.readString();
        // The casts rely on the same write order: currency, then income, then expense.
        this.incomeAmount = (BigDecimal) in.readSerializable();
        this.expenseAmount = (BigDecimal) in.readSerializable();
    }

    public static final Parcelable.Creator<BillStatInfo> CREATOR = new Parcelable.Creator<BillStatInfo>() {
        @Override
        public BillStatInfo createFromParcel(Parcel source) {
            return new BillStatInfo(source);
        }

        @Override
        public BillStatInfo[] newArray(int size) {
            return new BillStatInfo[size];
        }
    };
}
