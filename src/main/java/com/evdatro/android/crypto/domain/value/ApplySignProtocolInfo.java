/*
 * Carries three strings for a protocol-signing step (voucher number, url and title) and moves them
 * across Android Parcels. writeToParcel, the Parcel constructor and readFromParcel must all use
 * the same order: voucher number, then url, then title.
 */
package com.evdatro.android.crypto.domain.value;

import android.os.Parcel;
import android.os.Parcelable;

public class ApplySignProtocolInfo implements Parcelable {
    public String applySignVoucherNo;
    public String url;
    public String title;
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.applySignVoucherNo);
        dest.writeString(this.url);
        dest.writeString(this.title);
    }
    
    /**
     * Refills an existing instance instead of creating one, using the same read order as the
     * Parcel constructor; a change to one must be mirrored in the other.
     */
    public void readFromParcel(Parcel source) {
        this.applySignVoucherNo = source.readString();
        this.url = source.readString();
        this.title = source.readString();
    }
    
    public ApplySignProtocolInfo() {
    }
    
    protected ApplySignProtocolInfo(Parcel in) {
        this.applySignVoucherNo = in.readString();
        this.url = in.readString();
        this.title = in.readString();
    }
    
    /**
     * Parcel unpacking builds instances through the protected constructor.
     */
    public static final Parcelable.Creator<ApplySignProtocolInfo> CREATOR = new Parcelable.Creator<ApplySignProtocolInfo>() {
        @Override
        public ApplySignProtocolInfo createFromParcel(Parcel source) {
            return new ApplySignProtocolInfo(source);
        }
        
        @Override
        public ApplySignProtocolInfo[] newArray(int size) {
            return new ApplySignProtocolInfo[size];
        }
    };
}
