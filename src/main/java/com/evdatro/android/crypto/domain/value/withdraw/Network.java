/*
 * Describes one withdrawal network for a coin and carries it through Android Parcels. It holds the
 * address pattern, decimal digits, display name, network symbol, and the fee and min/max limits as
 * Money. writeToParcel, readFromParcel and the Parcel constructor must all handle the fields in
 * the same order: address regex, digit, name, network, then fee, max and min. Changing one of them
 * without the others shifts every later read.
 */
package com.evdatro.android.crypto.domain.value.withdraw;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.evdatro.android.base.value.Money;

public class Network implements Parcelable {

    public String addressRegex; // 地址格式
    public int digit; //精度	 小数点
    public String name; // 网络名字
    public String network;// 具体符号
    public Money withdrawFee; // 手续费
    public Money withdrawMax; //最大提币限制
    public Money withdrawMin; // 最小提币限制

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(this.addressRegex);
        dest.writeInt(this.digit);
        dest.writeString(this.name);
        dest.writeString(this.network);
        // Each Money is written with writeParcelable, which also records its class, so a null
        // amount round-trips as null; the reads below pass Money's class loader so that class can
        // be resolved.
        dest.writeParcelable(this.withdrawFee, flags);
        dest.writeParcelable(this.withdrawMax, flags);
        dest.writeParcelable(this.withdrawMin, flags);
    }

    /**
     * Refills an existing instance from a Parcel; its read sequence mirrors the Parcel
     * constructor, so a change to one must be copied to the other and to writeToParcel.
     */
    public void readFromParcel(@NonNull Parcel source) {
        this.addressRegex = source.readString();
        this.digit = source.readInt();
        this.name = source.readString();
        this.network = source.readString();
        this.withdrawFee = source.readParcelable(Money.class.getClassLoader());
        this.withdrawMax = source.readParcelable(Money.class.getClassLoader());
        this.withdrawMin = source.readParcelable(Money.class.getClassLoader());
    }

    public Network() {
    }

    protected Network(@NonNull Parcel in) {
        this.addressRegex = in.readString();
        this.digit = in.readInt();
        this.name = in.readString();
        this.network = in.readString();
        this.withdrawFee = in.readParcelable(Money.class.getClassLoader());
        this.withdrawMax = in.readParcelable(Money.class.getClassLoader());
        this.withdrawMin = in.readParcelable(Money.class.getClassLoader());
    }

    /**
     * Android uses this creator to rebuild instances and arrays; createFromParcel goes through the
     * protected Parcel constructor.
     */
    public static final Parcelable.Creator<Network> CREATOR = new Parcelable.Creator<Network>() {
        @Override
        @NonNull
        public Network createFromParcel(@NonNull Parcel source) {
            return new Network(source);
        }

        @Override
        @NonNull
        public Network[] newArray(int size) {
            return new Network[size];
        }
    };
}
