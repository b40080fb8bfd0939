package com.evdatro.android.crypto.domain.value.transfer;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Payee lookup result before a transfer: contact and identity strings, a KYC flag and the host
 * platforms available, passed as a Parcelable. writeToParcel writes five strings, the flag as one
 * byte and the platform list as a typed list, and both the Parcel constructor and readFromParcel
 * read back in that order, with the list rebuilt through HostPlatform.CREATOR.
 */
public class TransferPrepareResult implements Parcelable {
    public String payeeMobileNo;
    public String payeeMemberId;
    public String payeeName;
    public String aliasName;
    public String payeeUid;
    /**
     * Primitive, so it defaults to false when the object is built with the no-arg constructor.
     */
    public boolean payeeKycFlag;
    public List<HostPlatform> platformList;

    public TransferPrepareResult() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel has no boolean writer used here, so the flag is encoded as byte 1 for true and 0 for
     * false.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.payeeMobileNo);
        dest.writeString(this.payeeMemberId);
        dest.writeString(this.payeeName);
        dest.writeString(this.aliasName);
        dest.writeString(this.payeeUid);
        dest.writeByte(this.payeeKycFlag ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.platformList);
    }

    /**
     * Any nonzero byte reads back as true, so 1 becomes true and 0 becomes false; the list is then
     * rebuilt element by element through HostPlatform.CREATOR.
     */
    public void readFromParcel(Parcel source) {
        this.payeeMobileNo = source.readString();
        this.payeeMemberId = source.readString();
        this.payeeName = source.readString();
        this.aliasName = source.readString();
        this.payeeUid = source.readString();
        this.payeeKycFlag = source.readByte() != 0;
        this.platformList = source.createTypedArrayList(HostPlatform.CREATOR);
    }

    /**
     * Reads the same sequence as readFromParcel; the byte read must come after the five strings,
     * matching writeToParcel.
     */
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
