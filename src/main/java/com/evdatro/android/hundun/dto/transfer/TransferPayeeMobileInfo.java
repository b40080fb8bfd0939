/*
 * Parcelable payee record: identity, display text, payee status, real name and the currencies the
 * payee accepts. writeToParcel, readFromParcel and the Parcel constructor share one field order.
 * TransferIdentityInfo extends this layout by appending its own field after these.
 */
package com.evdatro.android.hundun.dto.transfer;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TransferPayeeMobileInfo implements Parcelable {

    //identity
    public String identity;

    //界面显示的手机格式
    public String showText;

    //手机号状态
    public TransferPayeeStatus payeeStatus;

    //收款人
    public String realName;

    //收款币种列表
    public List<TransferSupportCurrency> supportCurrencies;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.identity);
        dest.writeString(this.showText);
        // The enum travels as its ordinal, with -1 for null. Reordering TransferPayeeStatus
        // changes what a parcelled number means; for example, 1 reads back as NO_KYC with the
        // current order.
        dest.writeInt(this.payeeStatus == null ? -1 : this.payeeStatus.ordinal());
        dest.writeString(this.realName);
        // Each element is written by its own writeToParcel and read back through
        // TransferSupportCurrency.CREATOR.
        dest.writeTypedList(this.supportCurrencies);
    }

    /**
     * Refills this instance in the same order writeToParcel used. TransferIdentityInfo overrides
     * it and calls it first.
     */
    public void readFromParcel(Parcel source) {
        this.identity = source.readString();
        this.showText = source.readString();
        int tmpPayeeStatus = source.readInt();
        // -1 maps back to null; any other value indexes values(), and an out-of-range number
        // throws ArrayIndexOutOfBoundsException.
        this.payeeStatus = tmpPayeeStatus == -1 ? null : TransferPayeeStatus.values()[tmpPayeeStatus];
        this.realName = source.readString();
        this.supportCurrencies = source.createTypedArrayList(TransferSupportCurrency.CREATOR);
    }

    public TransferPayeeMobileInfo() {
    }

    /**
     * Performs the same reads as readFromParcel; TransferIdentityInfo reaches it through
     * super(in).
     */
    protected TransferPayeeMobileInfo(Parcel in) {
        this.identity = in.readString();
        this.showText = in.readString();
        int tmpPayeeStatus = in.readInt();
        this.payeeStatus = tmpPayeeStatus == -1 ? null : TransferPayeeStatus.values()[tmpPayeeStatus];
        this.realName = in.readString();
        this.supportCurrencies = in.createTypedArrayList(TransferSupportCurrency.CREATOR);
    }

    public static final Creator<TransferPayeeMobileInfo> CREATOR = new Creator<TransferPayeeMobileInfo>() {
        @Override
        public TransferPayeeMobileInfo createFromParcel(Parcel source) {
            return new TransferPayeeMobileInfo(source);
        }

        @Override
        public TransferPayeeMobileInfo[] newArray(int size) {
            return new TransferPayeeMobileInfo[size];
        }
    };
}
