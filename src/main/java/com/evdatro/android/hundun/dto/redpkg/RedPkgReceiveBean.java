/*
 * Carries the outcome of a red packet receive: trade numbers, an amount, an auto-exchange flag and
 * tip, display strings and a list of limit UI entries. It flattens all of this to a Parcel field
 * by field. writeToParcel, readFromParcel and the protected constructor must walk the same eleven
 * values in the same order. A Parcel has no field names, so any drift shifts every later read.
 */
package com.evdatro.android.hundun.dto.redpkg;

import android.os.Parcel;
import android.os.Parcelable;

import com.evdatro.android.hundun.dto.HundunAmount;
import com.evdatro.android.hundun.dto.HundunBool;
import com.evdatro.android.hundun.dto.HundunOldAmount;
import com.evdatro.android.hundun.dto.cover.LimitUiBean;

import java.util.List;

public class RedPkgReceiveBean implements Parcelable {

    public String outTradeNo;
    public String receiveOutTradeNo;
    public HundunOldAmount rushMoney;

    public HundunBool isAutoExchange;
    public String autoExchangeTips;

    public String showValue;
    public String returnStatus;
    public String iconUrl;
    public String returnMsg;
    public String returnTitle;
    public List<LimitUiBean> contents;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.outTradeNo);
        dest.writeString(this.receiveOutTradeNo);
        dest.writeParcelable(this.rushMoney, flags);
        // The enum is stored by ordinal, with -1 standing for null. A null flag writes -1 and
        // reads back as null, and the constant at position 0 writes 0 and reads back as
        // HundunBool.values()[0]. Reordering the HundunBool constants therefore changes what
        // existing parcels mean.
        dest.writeInt(this.isAutoExchange == null ? -1 : this.isAutoExchange.ordinal());
        dest.writeString(this.autoExchangeTips);
        dest.writeString(this.showValue);
        dest.writeString(this.returnStatus);
        dest.writeString(this.iconUrl);
        dest.writeString(this.returnMsg);
        dest.writeString(this.returnTitle);
        dest.writeTypedList(this.contents);
    }

    public void readFromParcel(Parcel source) {
        this.outTradeNo = source.readString();
        this.receiveOutTradeNo = source.readString();
        this.rushMoney = source.readParcelable(HundunAmount.class.getClassLoader());
        int tmpIsAutoExchange = source.readInt();
        // An ordinal outside HundunBool.values() throws ArrayIndexOutOfBoundsException, so this
        // read relies on the writer having used the same enum.
        this.isAutoExchange = tmpIsAutoExchange == -1 ? null : HundunBool.values()[tmpIsAutoExchange];
        this.autoExchangeTips = source.readString();
        this.showValue = source.readString();
        this.returnStatus = source.readString();
        this.iconUrl = source.readString();
        this.returnMsg = source.readString();
        this.returnTitle = source.readString();
        // Each entry is rebuilt through LimitUiBean.CREATOR, and a list written as null (length
        // -1) reads back as null.
        this.contents = source.createTypedArrayList(LimitUiBean.CREATOR);
    }

    public RedPkgReceiveBean() {
    }

    protected RedPkgReceiveBean(Parcel in) {
        this.outTradeNo = in.readString();
        this.receiveOutTradeNo = in.readString();
        this.rushMoney = in.readParcelable(HundunAmount.class.getClassLoader());
        int tmpIsAutoExchange = in.readInt();
        this.isAutoExchange = tmpIsAutoExchange == -1 ? null : HundunBool.values()[tmpIsAutoExchange];
        this.autoExchangeTips = in.readString();
        this.showValue = in.readString();
        this.returnStatus = in.readString();
        this.iconUrl = in.readString();
        this.returnMsg = in.readString();
        this.returnTitle = in.readString();
        this.contents = in.createTypedArrayList(LimitUiBean.CREATOR);
    }

    public static final Creator<RedPkgReceiveBean> CREATOR = new Creator<RedPkgReceiveBean>() {
        @Override
        public RedPkgReceiveBean createFromParcel(Parcel source) {
            return new RedPkgReceiveBean(source);
        }

        @Override
        public RedPkgReceiveBean[] newArray(int size) {
            return new RedPkgReceiveBean[size];
        }
    };
}
