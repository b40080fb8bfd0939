/*
 * Parcelable record of a recent transfer counterpart, holding nine nullable strings.
 * writeToParcel, readFromParcel and the Parcel constructor all handle the fields in one fixed
 * order. CREATOR rebuilds items through the protected constructor. Adding a field means changing
 * all three places in the same position, or every field after it is read into the wrong slot.
 */
package com.evdatro.android.transfer.domain.value;

import android.os.Parcel;
import android.os.Parcelable;

public class TransferRecentItem implements Parcelable {
    public String routingKey;
    public String alias;
    public String realName;
    public String identity;
    /**
     * 此方式被弃用
     */
    @Deprecated
    public String mobile;
    public String logoUrl;
    public String platformIcon;
    public String platformHostApp;
    public String desc;

    @Override
    public int describeContents() {
        // Returns 0 because only strings are written and no file descriptors are involved.
        return 0;
    }

    /**
     * Order here must match readFromParcel and the Parcel constructor exactly: routingKey, alias,
     * realName, identity, mobile, logoUrl, platformIcon, platformHostApp, desc.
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
     * Overwrites the fields of an existing instance in the same order that writeToParcel used.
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
     * Leaves every field null until it is assigned.
     */
    public TransferRecentItem() {
    }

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
     * Required by Parcelable; Android uses it to rebuild items and arrays of items from a Parcel.
     */
    public static final Parcelable.Creator<TransferRecentItem> CREATOR = new Parcelable.Creator<TransferRecentItem>() {
        @Override
        public TransferRecentItem createFromParcel(Parcel source) {
            return new TransferRecentItem(source);
        }

        @Override
        public TransferRecentItem[] newArray(int size) {
            // Returns an array of the given size with every slot null.
            return new TransferRecentItem[size];
        }
    };
}
