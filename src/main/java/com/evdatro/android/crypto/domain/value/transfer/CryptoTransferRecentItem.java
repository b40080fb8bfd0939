/*
 * A recent transfer counterparty, made of nine nullable strings, that can cross Android component
 * boundaries as a Parcelable. writeToParcel writes every field in one fixed order, and both the
 * Parcel constructor (used by CREATOR) and readFromParcel read them back in that same order.
 * Because a Parcel holds no field names, adding, removing or reordering a field means changing all
 * three methods together; a mismatch shifts every later value into the wrong field.
 */
package com.evdatro.android.crypto.domain.value.transfer;

import android.os.Parcel;
import android.os.Parcelable;

public class CryptoTransferRecentItem implements Parcelable {
    /**
     * 小额钱包账号或者第三方平台钱包账号
     */
    public String routingKey;
    public String alias;
    public String realName; //kyc 实名名称
    public String identity;
    public String mobile;
    public String logoUrl;
    public String platformIcon; //第三方平台的 Icon
    public String platformHostApp;
    public String desc;

    public CryptoTransferRecentItem() {
    }

    /**
     * Returns 0 because the object holds only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the nine strings in declaration order; writeString stores null distinctly, so unset
     * fields come back as null rather than empty.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.routingKey);
        dest.writeString(this.alias);
        dest.writeString(this.realName);
        dest.writeString(this.identity);
        dest.writeString(this.mobile);
        dest.writeString(this.logoUrl);
        dest.writeString(this.platformIcon);
        dest.writeString(this.platformHostApp);
        dest.writeString(this.desc);
    }

    /**
     * Overwrites this instance's fields from a Parcel using the same order as the constructor
     * below, so the two readers must be changed together.
     */
    public void readFromParcel(Parcel source) {
        this.routingKey = source.readString();
        this.alias = source.readString();
        this.realName = source.readString();
        this.identity = source.readString();
        this.mobile = source.readString();
        this.logoUrl = source.readString();
        this.platformIcon = source.readString();
        this.platformHostApp = source.readString();
        this.desc = source.readString();
    }

    /**
     * Rebuilds an instance by reading the strings in the exact order writeToParcel wrote them; for
     * example the fifth string read is always mobile.
     */
    protected CryptoTransferRecentItem(Parcel in) {
        this.routingKey = in.readString();
        this.alias = in.readString();
        this.realName = in.readString();
        this.identity = in.readString();
        this.mobile = in.readString();
        this.logoUrl = in.readString();
        this.platformIcon = in.readString();
        this.platformHostApp = in.readString();
        this.desc = in.readString();
    }

    /**
     * Lets Android recreate instances from a Parcel and size arrays of them; RecentContacts reads
     * its list through this creator.
     */
    public static final Parcelable.Creator<CryptoTransferRecentItem> CREATOR = new Parcelable.Creator<CryptoTransferRecentItem>() {
        @Override
        public CryptoTransferRecentItem createFromParcel(Parcel source) {
            return new CryptoTransferRecentItem(source);
        }

        @Override
        public CryptoTransferRecentItem[] newArray(int size) {
            return new CryptoTransferRecentItem[size];
        }
    };
}
