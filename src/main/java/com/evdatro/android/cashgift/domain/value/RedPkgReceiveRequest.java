/*
 * Carries the five string fields of a gift receive call and moves them across Android Parcels;
 * RedPkgReceivePresent passes it unchanged to ApplicationService.redPkgReceiveRequest.
 */
package com.evdatro.android.cashgift.domain.value;

import android.os.Parcel;
import android.os.Parcelable;

public class RedPkgReceiveRequest implements Parcelable {
    public String outTradeNo;// 订单号
    public String receiveOutTradeNo;// 领取请求号
    public String ticket;// 安全校验的签名值
    public String notifyParam;// 回调参数
    public String exchangeCurrency;// 兑换币种

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.outTradeNo);
        dest.writeString(this.receiveOutTradeNo);
        dest.writeString(this.ticket);
        dest.writeString(this.notifyParam);
        dest.writeString(this.exchangeCurrency);
    }

    public RedPkgReceiveRequest() {
    }

    /**
     * Reads the strings in the same order writeToParcel wrote them; writeString and readString
     * keep a null field null, so unset fields stay unset after the round trip.
     */
    protected RedPkgReceiveRequest(Parcel in) {
        this.outTradeNo = in.readString();
        this.receiveOutTradeNo = in.readString();
        this.ticket = in.readString();
        this.notifyParam = in.readString();
        this.exchangeCurrency = in.readString();
    }

    public static final Creator<RedPkgReceiveRequest> CREATOR = new Creator<RedPkgReceiveRequest>() {
        @Override public RedPkgReceiveRequest createFromParcel(Parcel source) {
            return new RedPkgReceiveRequest(source);
        }

        @Override public RedPkgReceiveRequest[] newArray(int size) {
            return new RedPkgReceiveRequest[size];
        }
    };
}
