/*
 * Parcelable pair of a total Money amount and a count. writeToParcel and the Parcel constructor
 * must keep the same field order, money first and then count, because Parcel data is read back by
 * position. Money is itself read as a Parcelable using its own class loader.
 */
package com.evdatro.android.cashgift.domain.value;

import android.os.Parcel;
import android.os.Parcelable;

import com.evdatro.android.payment.wallet.domain.values.Money;

public class AggregationInfo  implements Parcelable {
    public Money totalMoney;
    public int count;

    public static final Creator<AggregationInfo> CREATOR = new Creator<AggregationInfo>() {
        @Override
        public AggregationInfo createFromParcel(Parcel in) {
            return new AggregationInfo(in);
        }

        @Override
        public AggregationInfo[] newArray(int size) {
            return new AggregationInfo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.totalMoney, flags);
        dest.writeInt(this.count);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public AggregationInfo() {
    }

    protected AggregationInfo(Parcel in) {
        this.totalMoney = in.readParcelable(Money.class.getClassLoader());
        this.count = in.readInt();
    }
}
