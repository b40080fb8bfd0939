/*
 * Describes one deposit network: a boxed confirmation count, a minimum deposit as Money, and two
 * strings. They are parcelled in a fixed order that both readers repeat.
 */
package com.evdatro.android.crypto.domain.value.deposit;

import android.os.Parcel;
import android.os.Parcelable;

import com.evdatro.android.base.value.Money;

public class DepositNetworkItem implements Parcelable {

    public Integer confirmationNumber;
    public Money minDeposit;
    public String name;
    public String network;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue is used because the field is a boxed Integer, so null survives the round
        // trip; writeInt would throw when unboxing a null.
        dest.writeValue(this.confirmationNumber);
        dest.writeParcelable(this.minDeposit, flags);
        dest.writeString(this.name);
        dest.writeString(this.network);
    }

    public void readFromParcel(Parcel source) {
        // readValue returns Object, hence the cast. It yields null when null was written.
        this.confirmationNumber = (Integer) source.readValue(Integer.class.getClassLoader());
        // The class loader lets readParcelable locate Money's creator by the class name written
        // beside it.
        this.minDeposit = source.readParcelable(Money.class.getClassLoader());
        this.name = source.readString();
        this.network = source.readString();
    }

    public DepositNetworkItem() {
    }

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
