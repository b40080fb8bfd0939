/*
 * Groups a member's id and activity status with that member's list of AccountInfo entries, and
 * parcels them for passing between Android components. writeToParcel writes the id, then the
 * status ordinal (-1 for null), then the list. Both readers restore the fields in that order.
 */
package com.evdatro.android.hundun.dto.account;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public final class MemberAccountInfo implements Parcelable {
    /**
     * 用户id
     */
    public String memberId;
    /**
     * 账户状态
     */
    public AccountActivityStatus activityStatus;
    /**
     * 账户信息
     */
    public List<AccountInfo> accountList;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.memberId);
        dest.writeInt(this.activityStatus == null ? -1 : this.activityStatus.ordinal());
        // writeList stores each element together with its class, so every AccountInfo is written
        // through its own writeToParcel.
        dest.writeList(this.accountList);
    }

    public void readFromParcel(Parcel source) {
        this.memberId = source.readString();
        int tmpActivityStatus = source.readInt();
        this.activityStatus = tmpActivityStatus == -1 ? null : AccountActivityStatus.values()[tmpActivityStatus];
        // A fresh list is created before reading, so accountList is non-null after unparcelling;
        // if a null list was written, it comes back empty.
        this.accountList = new ArrayList<AccountInfo>();
        // AccountInfo's class loader lets the parcel resolve the element class from its stored
        // name.
        source.readList(this.accountList, AccountInfo.class.getClassLoader());
    }

    public MemberAccountInfo() {
    }

    protected MemberAccountInfo(Parcel in) {
        this.memberId = in.readString();
        int tmpActivityStatus = in.readInt();
        this.activityStatus = tmpActivityStatus == -1 ? null : AccountActivityStatus.values()[tmpActivityStatus];
        this.accountList = new ArrayList<AccountInfo>();
        in.readList(this.accountList, AccountInfo.class.getClassLoader());
    }

    public static final Parcelable.Creator<MemberAccountInfo> CREATOR = new Parcelable.Creator<MemberAccountInfo>() {
        @Override
        public MemberAccountInfo createFromParcel(Parcel source) {
            return new MemberAccountInfo(source);
        }

        @Override
        public MemberAccountInfo[] newArray(int size) {
            return new MemberAccountInfo[size];
        }
    };
}
