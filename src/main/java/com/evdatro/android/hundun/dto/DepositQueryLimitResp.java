package com.evdatro.android.hundun.dto;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Limit-query response carrying the remaining amount, the maximum amount and a list of limit
 * items. It is both Serializable and Parcelable. For Parcel transport, writeToParcel writes the
 * fields in a fixed order, and both the Parcel constructor (used by CREATOR) and readFromParcel
 * read them back in that same order.
 */
public class DepositQueryLimitResp implements Serializable, Parcelable {
    public HundunAmount remainAmount;   //剩余可用额度
    public HundunAmount limitMaximumAmount; //总额度
    public List<DepositNameValueInfo>   limitItems; //内容
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here (remaining, maximum, items) must match the read order in
        // readFromParcel and the Parcel constructor, because a Parcel is read sequentially and a
        // mismatch would fill the wrong fields.
        dest.writeParcelable(this.remainAmount, flags);
        dest.writeParcelable(this.limitMaximumAmount, flags);
        dest.writeList(this.limitItems);
    }

    /**
     * Refills an existing instance from a Parcel, replacing the list with a new ArrayList instead
     * of appending to the old one.
     */
    public void readFromParcel(Parcel source) {
        this.remainAmount = source.readParcelable(HundunAmount.class.getClassLoader());
        this.limitMaximumAmount = source.readParcelable(HundunAmount.class.getClassLoader());
        this.limitItems = new ArrayList<DepositNameValueInfo>();
        // readList adds into the list it is given, so the fresh ArrayList must be created first;
        // the class loader is needed to rebuild the item objects.
        source.readList(this.limitItems, DepositNameValueInfo.class.getClassLoader());
    }

    public DepositQueryLimitResp() {
    }

    /**
     * Same read sequence as readFromParcel, duplicated here so that CREATOR can build a new
     * instance directly.
     */
    protected DepositQueryLimitResp(Parcel in) {
        this.remainAmount = in.readParcelable(HundunAmount.class.getClassLoader());
        this.limitMaximumAmount = in.readParcelable(HundunAmount.class.getClassLoader());
        this.limitItems = new ArrayList<DepositNameValueInfo>();
        in.readList(this.limitItems, DepositNameValueInfo.class.getClassLoader());
    }

    /**
     * Required by the Android Parcelable contract; createFromParcel delegates to the Parcel
     * constructor, and newArray allocates an empty typed array.
     */
    public static final Creator<DepositQueryLimitResp> CREATOR = new Creator<DepositQueryLimitResp>() {
        @Override
        public DepositQueryLimitResp createFromParcel(Parcel source) {
            return new DepositQueryLimitResp(source);
        }

        @Override
        public DepositQueryLimitResp[] newArray(int size) {
            return new DepositQueryLimitResp[size];
        }
    };
}
