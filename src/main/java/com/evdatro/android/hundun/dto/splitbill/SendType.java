/*
 * Delivery channels a bill can be sent through, used by SendBillToTargetHostRequest.
 */
package com.evdatro.android.hundun.dto.splitbill;

public enum SendType {
    FRIEND, // 通过friend发送
    SMS; // 通过sms发送
}
