/*
 * Parcelable result of receiving a cash gift, returned by RedPkgService.redPkgReceiveRequest. It
 * holds trade numbers, the received amount both as a deprecated string and as Money, exchange
 * flags and tips kept as strings, status and message text, an icon URL, and a list of LimitUiBean
 * entries in contents. Fields are written and read in one shared order that ends with contents.
 */
package com.evdatro.android.cashgift.domain.value;

import android.os.Parcel;
import android.os.Parcelable;

import com.evdatro.android.payment.wallet.domain.values.Money;

import java.util.List;

public class RedPkgReceiveBean implements Parcelable {
    public String outTradeNo;
    public String receiveOutTradeNo;   //内部status为success，则代表抢到的金额存放到余额 effective
    @Deprecated
    public String rushAmount; //手气金额以及通知消息内容
    public Money rushMoney;
    public String isAutoExchange; //是否自动提币
    public String autoExchangeTips; //提币提示
    public String showValue;
    public String returnStatus;
    public String iconUrl;
    public String returnMsg;
    //营销活动
    public List<LimitUiBean> contents;

    public static final Creator<RedPkgReceiveBean> CREATOR = new Creator<RedPkgReceiveBean>() {
        @Override
        public RedPkgReceiveBean createFromParcel(Parcel in) {
            return new RedPkgReceiveBean(in);
        }

        @Override
        public RedPkgReceiveBean[] newArray(int size) {
            return new RedPkgReceiveBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.outTradeNo);
        dest.writeString(this.receiveOutTradeNo);
        dest.writeString(this.rushAmount);
        dest.writeParcelable(this.rushMoney, flags);
        dest.writeString(this.isAutoExchange);
        dest.writeString(this.autoExchangeTips);
        dest.writeString(this.showValue);
        dest.writeString(this.returnStatus);
        dest.writeString(this.iconUrl);
        dest.writeString(this.returnMsg);
        // writeTypedList stores each LimitUiBean without its class name, so the read side must use
        // LimitUiBean.CREATOR; a null list is written as a negative length.
        dest.writeTypedList(this.contents);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public RedPkgReceiveBean() {
    }

    protected RedPkgReceiveBean(Parcel in) {
        this.outTradeNo = in.readString();
        this.receiveOutTradeNo = in.readString();
        this.rushAmount = in.readString();
        this.rushMoney = in.readParcelable(Money.class.getClassLoader());
        this.isAutoExchange = in.readString();
        this.autoExchangeTips = in.readString();
        this.showValue = in.readString();
        this.returnStatus = in.readString();
        this.iconUrl = in.readString();
        this.returnMsg = in.readString();
        // createTypedArrayList returns null for a list that was written as null, so contents may
        // be null after unparceling rather than an empty list.
        this.contents = in.createTypedArrayList(LimitUiBean.CREATOR);
    }
}
