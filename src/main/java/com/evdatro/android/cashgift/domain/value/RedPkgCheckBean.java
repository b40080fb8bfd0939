/*
 * Parcelable result of the open-gift check, returned by RedPkgService.openCashGiftCheck. Status
 * values, including isReceived, are kept as strings rather than booleans or enums, so callers
 * compare text. The six fields are written and read in one fixed order, with the long expireTime
 * fourth. Adding a field means changing writeToParcel and the Parcel constructor at the same
 * position.
 */
package com.evdatro.android.cashgift.domain.value;

import android.os.Parcel;
import android.os.Parcelable;

public class RedPkgCheckBean implements Parcelable {

    public String payerUid;

    public String isReceived;

    public String redPkgStatus;
    public long expireTime;
    public String subject;
    public String type;

    public static final Creator<RedPkgCheckBean> CREATOR = new Creator<RedPkgCheckBean>() {
        @Override
        public RedPkgCheckBean createFromParcel(Parcel in) {
            return new RedPkgCheckBean(in);
        }

        @Override
        public RedPkgCheckBean[] newArray(int size) {
            return new RedPkgCheckBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.payerUid);
        dest.writeString(this.isReceived);
        dest.writeString(this.redPkgStatus);
        dest.writeLong(this.expireTime);
        dest.writeString(this.subject);
        dest.writeString(this.type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public RedPkgCheckBean() {
    }

    protected RedPkgCheckBean(Parcel in) {
        this.payerUid = in.readString();
        this.isReceived = in.readString();
        this.redPkgStatus = in.readString();
        this.expireTime = in.readLong();
        this.subject = in.readString();
        this.type = in.readString();
    }
}
