/*
 * Summary returned after sending red packets: the total money and the number sent. It is
 * Parcelable so it can be passed between Android components. writeToParcel writes totalMoney, then
 * count. The Parcel constructor and readFromParcel both read them back in that same order, so any
 * added field must go into all three at the same position.
 */
package com.evdatro.android.hundun.dto.redpkg;

import android.os.Parcel;
import android.os.Parcelable;

import com.evdatro.android.hundun.dto.HundunOldAmount;

/**
 * 发送红包后台返回的数据
 */

public class AggregationInfo implements Parcelable {

    public HundunOldAmount totalMoney;

    public int count;//发出的红包数量

    public AggregationInfo() {
    }

    protected AggregationInfo(Parcel in) {
        this.totalMoney = (HundunOldAmount) in.readParcelable(HundunOldAmount.class.getClassLoader());
        this.count = in.readInt();
    }

    public static final Creator<AggregationInfo> CREATOR = new Creator<AggregationInfo>() {
        @Override
        public AggregationInfo createFromParcel(Parcel source) {
            return new AggregationInfo(source);
        }

        @Override
        public AggregationInfo[] newArray(int size) {
            return new AggregationInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no special contents to flag.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.totalMoney, flags);
        dest.writeInt(this.count);
    }

    public void readFromParcel(Parcel source) {
        this.totalMoney = source.readParcelable(HundunOldAmount.class.getClassLoader());
        this.count = source.readInt();
    }

}
