/*
 * Carries one email string through a Parcel, written and read as a single nullable string.
 */
package com.evdatro.android.hundun.dto.remittance;

import android.os.Parcel;
import android.os.Parcelable;

public class SendReceiptsResp implements Parcelable {

    public String email;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.email);
    }

    public void readFromParcel(Parcel source) {
        this.email = source.readString();
    }

    public SendReceiptsResp() {
    }

    protected SendReceiptsResp(Parcel in) {
        this.email = in.readString();
    }

    /**
     * The framework calls createFromParcel to rebuild an instance and newArray to allocate arrays
     * of this type, for example when a Parcel holds an array of them.
     */
    public static final Parcelable.Creator<SendReceiptsResp> CREATOR = new Parcelable.Creator<SendReceiptsResp>() {
        @Override
        public SendReceiptsResp createFromParcel(Parcel source) {
            return new SendReceiptsResp(source);
        }

        @Override
        public SendReceiptsResp[] newArray(int size) {
            return new SendReceiptsResp[size];
        }
    };
}
