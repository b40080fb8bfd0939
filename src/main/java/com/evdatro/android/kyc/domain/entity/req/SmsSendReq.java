/*
 * Request carrying one SMS code type as a string.
 */
package com.evdatro.android.kyc.domain.entity.req;

import com.evdatro.android.kyc.domain.value.SmsCodeType;

/**
 * 短信发送请求
 *
 */

public class SmsSendReq {


    public String type;


    /**
     * Keeps only the string from type.getType(), so passing a null type throws
     * NullPointerException here.
     */
    public SmsSendReq(SmsCodeType type) {

        this.type = type.getType();

    }

    public static SmsSendReq with(SmsCodeType type) {

        return new SmsSendReq(type);

    }

}
