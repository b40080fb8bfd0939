/*
 * Builds the serializable request for receiving, rejecting, querying or currency-exchanging a
 * friend transfer. Because the constructor is private, callers go through the static factories,
 * and each factory leaves the fields it does not use null.
 */
package com.evdatro.android.hundun.dto.transfer;

import com.evdatro.android.hundun.dto.SupportCurrency;

import java.io.Serializable;

public class FriendTransferReceiveRequest implements Serializable {
    public String outTradeNo;
    public Object notifyParam;
    public String outRejectNo;
    public String exchangeCurrency;

    public static FriendTransferReceiveRequest receive(String outTradeNo, Object notifyParam) {
        return new FriendTransferReceiveRequest(outTradeNo, notifyParam, null, null);
    }
    public static FriendTransferReceiveRequest receiveReject(String outTradeNo, Object notifyParam, String outRejectNo) {
        return new FriendTransferReceiveRequest(outTradeNo, notifyParam, outRejectNo, null);
    }

    /**
     * Only outTradeNo is set; notifyParam, outRejectNo and exchangeCurrency are all null.
     */
    public static FriendTransferReceiveRequest query(String outTradeNo) {
        return new FriendTransferReceiveRequest(outTradeNo, null, null, null);
    }

    /**
     * Reads currency.value directly, so a null currency throws NullPointerException; this is the
     * only factory that sets exchangeCurrency.
     */
    public  static FriendTransferReceiveRequest exchangeCurrency(String outTradeNo, Object notifyParam, SupportCurrency currency){
        return new FriendTransferReceiveRequest(outTradeNo, notifyParam, null, currency.value);
    }

    private FriendTransferReceiveRequest(String outTradeNo, Object notifyParam, String outRejectNo, String exchangeCurrency) {
        this.outTradeNo = outTradeNo;
        this.notifyParam = notifyParam;
        this.outRejectNo = outRejectNo;
        this.exchangeCurrency = exchangeCurrency;
    }
}
