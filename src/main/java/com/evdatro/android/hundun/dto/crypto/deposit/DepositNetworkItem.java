/*
 * Parcelable description of one blockchain network that an asset can be deposited on: its
 * confirmation count, minimum deposit, name and network id. The Parcel constructor and
 * readFromParcel read in the same order that writeToParcel writes: confirmationNumber, minDeposit,
 * name, network. Adding a field means adding it at the same position in all three places, or later
 * fields will be read from the wrong bytes.
 */
package com.evdatro.android.hundun.dto.crypto.deposit;

import android.os.Parcel;
import android.os.Parcelable;

import com.evdatro.android.hundun.dto.HundunAmount;
import com.evdatro.android.hundun.dto.collect.Money;

public class DepositNetworkItem implements Parcelable {
    public Integer confirmationNumber;   // integer($int64) 交易所需确认个数
    public HundunAmount minDeposit;       // object(Money) 最小充币额度
    public String name;                 // string 区块链网络名称，例如"ETH"
    public String network;              // string 区块链网络名称，例如"ETH"

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue keeps the boxed Integer's null state, so a missing confirmationNumber reads
        // back as null instead of 0.
        dest.writeValue(this.confirmationNumber);
        dest.writeParcelable(this.minDeposit, flags);
        dest.writeString(this.name);
        dest.writeString(this.network);
    }

    public void readFromParcel(Parcel source) {
        this.confirmationNumber = (Integer) source.readValue(Integer.class.getClassLoader());
        // Read with the class loader of Money. That loader must be able to find the class that
        // writeParcelable recorded for minDeposit, and both readers use the same loader.
        this.minDeposit = source.readParcelable(Money.class.getClassLoader());
        this.name = source.readString();
        this.network = source.readString();
    }

    public DepositNetworkItem() {
    }

    /**
     * Used by CREATOR to build a fresh instance, whereas readFromParcel refills an existing one.
     */
    protected DepositNetworkItem(Parcel in) {
        this.confirmationNumber = (Integer) in.readValue(Integer.class.getClassLoader());
        this.minDeposit = in.readParcelable(Money.class.getClassLoader());
        this.name = in.readString();
        this.network = in.readString();
    }

    public static final Parcelable.Creator<DepositNetworkItem> CREATOR = new Parcelable.Creator<DepositNetworkItem>() {
        @Override
        public DepositNetworkItem createFromParcel(Parcel source) {
            return new DepositNetworkItem(source);
        }

        @Override
        public DepositNetworkItem[] newArray(int size) {
            return new DepositNetworkItem[size];
        }
    };
}
