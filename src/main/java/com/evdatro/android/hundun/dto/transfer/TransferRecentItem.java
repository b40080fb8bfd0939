/*
 * Parcelable entry for a recent transfer recipient, holding nine strings: routing key, alias,
 * name, identity, mobile, images, platform and description. writeToParcel, readFromParcel and the
 * Parcel constructor walk the fields in the same order. Adding or moving a field means changing
 * all three together.
 */
package com.evdatro.android.hundun.dto.transfer;

import android.os.Parcel;
import android.os.Parcelable;

public class TransferRecentItem implements Parcelable {

    //路由号
    public String routingKey;

    //别名
    public String alias;

    //姓名
    public String realName;

    //identity
    public String identity;

    //手机号
    @Deprecated
    public String mobile;

    //头像地址
    public String logoUrl;

    //logo
    public String platformIcon;

    //平台
    public String platformHostApp;

    //描述
    public String desc;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.routingKey);
        dest.writeString(this.alias);
        dest.writeString(this.realName);
        dest.writeString(this.identity);
        // The deprecated mobile field still keeps its slot; dropping it on only one side would
        // shift every later string.
        dest.writeString(this.mobile);
        dest.writeString(this.logoUrl);
        dest.writeString(this.platformIcon);
        dest.writeString(this.platformHostApp);
        dest.writeString(this.desc);
    }

    /**
     * Refills an existing instance instead of creating one, reading in the same order as the
     * constructor.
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

    public TransferRecentItem() {
    }

    /**
     * Used by CREATOR. writeString accepts null, and readString returns null in that slot.
     */
    protected TransferRecentItem(Parcel in) {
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
     * newArray only allocates the array, so its entries stay null.
     */
    public static final Creator<TransferRecentItem> CREATOR = new Creator<TransferRecentItem>() {
        @Override
        public TransferRecentItem createFromParcel(Parcel source) {
            return new TransferRecentItem(source);
        }

        @Override
        public TransferRecentItem[] newArray(int size) {
            return new TransferRecentItem[size];
        }
    };
}
