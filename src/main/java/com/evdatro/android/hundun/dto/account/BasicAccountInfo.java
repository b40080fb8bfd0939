/*
 * Holds a member's id, a single balance, a currency and an activity status, and parcels them for
 * passing between Android components. writeToParcel writes the id, then the balance as a
 * serializable, then the currency, then the status ordinal with -1 for null. The Parcel
 * constructor and readFromParcel read the fields in that same order, and CREATOR hands
 * unparcelling to the constructor.
 */
package com.evdatro.android.hundun.dto.account;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

public final class BasicAccountInfo implements Parcelable {
    /**
     * 用户id
     */
    public String memberId;
    /**
     * 余额
     */
    public BigDecimal balance;
    /**
     * 币种
     */
    public String currency;
    /**
     * 账户状态
     */
    public AccountActivityStatus activityStatus;


    @Override
    public String toString() {
        return "BasicAccountInfo{" +
                "memberId='" + memberId + '\'' +
                ", balance=" + balance +
                ", currency='" + currency + '\'' +
                ", activityStatus=" + activityStatus +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.memberId);
        dest.writeSerializable(this.balance);
        dest.writeString(this.currency);
        // -1 stands for a null status; otherwise the declaration order applies, so Active is
        // written as 0 and Inactive as 1.
        dest.writeInt(this.activityStatus == null ? -1 : this.activityStatus.ordinal());
    }

    /**
     * Overwrites every field of this instance in writeToParcel order. A status int other than -1,
     * 0 or 1 throws ArrayIndexOutOfBoundsException.
     */
    public void readFromParcel(Parcel source) {
        this.memberId = source.readString();
        this.balance = (BigDecimal) source.readSerializable();
        this.currency = source.readString();
        int tmpActivityStatus = source.readInt();
        this.activityStatus = tmpActivityStatus == -1 ? null : AccountActivityStatus.values()[tmpActivityStatus];
    }

    public BasicAccountInfo() {
    }

    /**
     * Called by CREATOR; its reads must stay in step with writeToParcel.
     */
    protected BasicAccountInfo(Parcel in) {
        this.memberId = in.readString();
        this.balance = (BigDecimal) in.readSerializable();
        this.currency = in.readString();
        int tmpActivityStatus = in.readInt();
        this.activityStatus = tmpActivityStatus == -1 ? null : AccountActivityStatus.values()[tmpActivityStatus];
    }

    public static final Parcelable.Creator<BasicAccountInfo> CREATOR = new Parcelable.Creator<BasicAccountInfo>() {
        @Override
        public BasicAccountInfo createFromParcel(Parcel source) {
            return new BasicAccountInfo(source);
        }

        @Override
        public BasicAccountInfo[] newArray(int size) {
            return new BasicAccountInfo[size];
        }
    };
}
