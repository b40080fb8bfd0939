/*
 * Account balance for one account type and currency, made Parcelable so it can travel inside an
 * Android Parcel. writeToParcel writes two strings and then three doubles in a fixed order, and
 * the Parcel constructor and readFromParcel both read them back in exactly that order, which keeps
 * each value in its own field.
 */
package com.evdatro.android.paycode.domain.value;

import android.os.Parcel;
import android.os.Parcelable;

public class MethodBalance implements Parcelable {
    public String accountType;
    public String accountCurrency;
    public double balance;
    public double availableBalance;
    public double freezeBalance;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.accountType);
        dest.writeString(this.accountCurrency);
        dest.writeDouble(this.balance);
        dest.writeDouble(this.availableBalance);
        dest.writeDouble(this.freezeBalance);
    }

    /**
     * Refills an existing instance from a Parcel in place; reading in any order other than
     * writeToParcel's would shift values between fields.
     */
    public void readFromParcel(Parcel source) {
        this.accountType = source.readString();
        this.accountCurrency = source.readString();
        this.balance = source.readDouble();
        this.availableBalance = source.readDouble();
        this.freezeBalance = source.readDouble();
    }

    /**
     * Its only constructor takes a Parcel, so instances come from CREATOR or code in the same
     * package or a subclass.
     */
    protected MethodBalance(Parcel in) {
        this.accountType = in.readString();
        this.accountCurrency = in.readString();
        this.balance = in.readDouble();
        this.availableBalance = in.readDouble();
        this.freezeBalance = in.readDouble();
    }

    public static final Parcelable.Creator<MethodBalance> CREATOR = new Parcelable.Creator<MethodBalance>() {
        @Override
        public MethodBalance createFromParcel(Parcel source) {
            return new MethodBalance(source);
        }

        @Override
        public MethodBalance[] newArray(int size) {
            return new MethodBalance[size];
        }
    };
}
