/*
 * Carries nine string fields through an Android Parcel, for example inside an Intent or Bundle.
 * writeToParcel writes the fields in a fixed order. The protected constructor, used by CREATOR,
 * and readFromParcel both read them back in that same order, because a Parcel stores no field
 * names. RecentContacts rebuilds its list of these entries through CREATOR.
 */
package com.evdatro.android.hundun.dto.crypto.transfer;

import android.os.Parcel;
import android.os.Parcelable;

public class CryptoTransferRecentItem implements Parcelable {

    public String routingKey;

    public String alias;

    public String realName;

    public String identity;

    public String mobile;

    public String logoUrl;

    public String platformIcon;

    public String platformHostApp;

    public String desc;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any field may be null, because writeString records null and readString returns it.
        // Adding, removing or moving a field here means changing both readers below in the same
        // way.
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
     * Refills an existing object in place, mirroring the protected constructor. It must read
     * exactly what writeToParcel wrote, in the same order.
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

    public CryptoTransferRecentItem() {
    }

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

    public static final Creator<CryptoTransferRecentItem> CREATOR = new Creator<CryptoTransferRecentItem>() {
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
