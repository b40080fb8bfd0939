/*
 * Gathers five strings, a boolean flag and a list of HostPlatform entries into one Parcelable
 * object. writeToParcel sets the order. The protected constructor, called by CREATOR, and
 * readFromParcel both follow that order, so any new field must be added to all three at the same
 * position.
 */
package com.evdatro.android.hundun.dto.crypto.transfer;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TransferPrepareResult implements Parcelable {

    public String payeeMobileNo;

    public String payeeMemberId;

    public String payeeName;

    public String aliasName;

    public String payeeUid;

    public boolean payeeKycFlag;

    public List<HostPlatform> platformList;
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.payeeMobileNo);
        dest.writeString(this.payeeMemberId);
        dest.writeString(this.payeeName);
        dest.writeString(this.aliasName);
        dest.writeString(this.payeeUid);
        // The flag is stored as a single byte, 1 for true and 0 for false.
        dest.writeByte(this.payeeKycFlag ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.platformList);
    }

    public void readFromParcel(Parcel source) {
        this.payeeMobileNo = source.readString();
        this.payeeMemberId = source.readString();
        this.payeeName = source.readString();
        this.aliasName = source.readString();
        this.payeeUid = source.readString();
        // Any nonzero byte reads back as true, so only 0 gives false.
        this.payeeKycFlag = source.readByte() != 0;
        // Each HostPlatform is rebuilt through its CREATOR. A list written as null comes back as
        // null, and an empty list comes back as an empty ArrayList.
        this.platformList = source.createTypedArrayList(HostPlatform.CREATOR);
    }

    public TransferPrepareResult() {
    }

    protected TransferPrepareResult(Parcel in) {
        this.payeeMobileNo = in.readString();
        this.payeeMemberId = in.readString();
        this.payeeName = in.readString();
        this.aliasName = in.readString();
        this.payeeUid = in.readString();
        this.payeeKycFlag = in.readByte() != 0;
        this.platformList = in.createTypedArrayList(HostPlatform.CREATOR);
    }

    public static final Parcelable.Creator<TransferPrepareResult> CREATOR = new Parcelable.Creator<TransferPrepareResult>() {
        @Override
        public TransferPrepareResult createFromParcel(Parcel source) {
            return new TransferPrepareResult(source);
        }

        @Override
        public TransferPrepareResult[] newArray(int size) {
            return new TransferPrepareResult[size];
        }
    };
}
