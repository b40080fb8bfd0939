/*
 * Serializable record of one cash order. It holds payer, device, store and merchant identifiers,
 * fee and order amounts as HundunAmount, a status string with a failure message, and three long
 * timestamps.
 */
package com.evdatro.android.hundun.dto.eatm;

import com.evdatro.android.hundun.dto.HundunAmount;

import java.io.Serializable;

public class CashOrderItemBean implements Serializable {


    public String nickName;
    public String maskedMobileNumber;
    public HundunAmount feeAmount;
    public HundunAmount amount;
    public String deviceId;
    public String storeName;
    public String status;
    public String failMessage;
    public String customerMid;
    public String merchantMid;
    public String merchantName;
    public String globalId;
    public long createdTime;
    public long acceptedTime;
    public long lastUpdatedTime;
    /**
     * Starts at 0 whenever the incoming data does not set it.
     */
    public int type = 0;
}
