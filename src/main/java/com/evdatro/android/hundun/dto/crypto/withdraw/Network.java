/*
 * Describes one withdrawal network: an address pattern, the int digit, a short name, the network
 * string, a fee and maximum and minimum amounts, and copies it through a Parcel. The values are
 * only carried here; nothing in this class checks an address against addressRegex or an amount
 * against the limits. NetworkList rebuilds its elements through CREATOR, so this layout is also
 * the layout of each list entry.
 */
package com.evdatro.android.hundun.dto.crypto.withdraw;

import android.os.Parcel;
import android.os.Parcelable;

import com.evdatro.android.hundun.dto.HundunAmount;

public class Network implements Parcelable {
    //地址正则
    public String addressRegex;

    public int digit;

    //网络简称
    public String name;

    //网络
    public String network;

    //网络费
    public HundunAmount withdrawFee;

    //网络最大提币数量
    public HundunAmount withdrawMax;

    //网络最小提币数量
    public HundunAmount withdrawMin;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.addressRegex);
        // digit is a primitive int, so it is written with writeInt and cannot be null, unlike the
        // boxed createdTime in CryptoWithdrawDetailInfo.
        dest.writeInt(this.digit);
        dest.writeString(this.name);
        dest.writeString(this.network);
        // Each amount may be null; writeParcelable stores a null marker that readParcelable turns
        // back into null.
        dest.writeParcelable(this.withdrawFee, flags);
        dest.writeParcelable(this.withdrawMax, flags);
        dest.writeParcelable(this.withdrawMin, flags);
    }

    /**
     * Must read the same seven fields in the same order as writeToParcel and the Parcel
     * constructor.
     */
    public void readFromParcel(Parcel source) {
        this.addressRegex = source.readString();
        this.digit = source.readInt();
        this.name = source.readString();
        this.network = source.readString();
        this.withdrawFee = source.readParcelable(HundunAmount.class.getClassLoader());
        this.withdrawMax = source.readParcelable(HundunAmount.class.getClassLoader());
        this.withdrawMin = source.readParcelable(HundunAmount.class.getClassLoader());
    }

    public Network() {
    }

    protected Network(Parcel in) {
        this.addressRegex = in.readString();
        this.digit = in.readInt();
        this.name = in.readString();
        this.network = in.readString();
        this.withdrawFee = in.readParcelable(HundunAmount.class.getClassLoader());
        this.withdrawMax = in.readParcelable(HundunAmount.class.getClassLoader());
        this.withdrawMin = in.readParcelable(HundunAmount.class.getClassLoader());
    }

    public static final Creator<Network> CREATOR = new Creator<Network>() {
        @Override
        public Network createFromParcel(Parcel source) {
            return new Network(source);
        }

        @Override
        public Network[] newArray(int size) {
            return new Network[size];
        }
    };

}
