/*
 * Parcels an enum status and a string, status ordinal first and string second; the reader and the
 * Parcel constructor must follow that order.
 */
package com.evdatro.android.hundun.dto.remittance;

import android.os.Parcel;
import android.os.Parcelable;

import com.evdatro.android.hundun.dto.HundunBool;

public class CheckUserMobileResp implements Parcelable {


    public HundunBool checkStatus;

    public String maskMobile;




    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null becomes -1 and is read back as null. Any other value is stored as its ordinal and
        // restored by indexing HundunBool.values(), which throws if the int falls outside that
        // array.
        dest.writeInt(this.checkStatus == null ? -1 : this.checkStatus.ordinal());
        dest.writeString(this.maskMobile);
    }

    /**
     * Fills this instance in place with the same steps as the Parcel constructor.
     */
    public void readFromParcel(Parcel source) {
        int tmpCheckStatus = source.readInt();
        this.checkStatus = tmpCheckStatus == -1 ? null : HundunBool.values()[tmpCheckStatus];
        this.maskMobile = source.readString();
    }

    public CheckUserMobileResp() {
    }

    protected CheckUserMobileResp(Parcel in) {
        int tmpCheckStatus = in.readInt();
        this.checkStatus = tmpCheckStatus == -1 ? null : HundunBool.values()[tmpCheckStatus];
        this.maskMobile = in.readString();
    }

    public static final Parcelable.Creator<CheckUserMobileResp> CREATOR = new Parcelable.Creator<CheckUserMobileResp>() {
        @Override
        public CheckUserMobileResp createFromParcel(Parcel source) {
            return new CheckUserMobileResp(source);
        }

        @Override
        public CheckUserMobileResp[] newArray(int size) {
            return new CheckUserMobileResp[size];
        }
    };
}
