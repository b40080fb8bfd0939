/*
 * Maps two SMS constants to the string codes getType() returns; for example, SMS_TYPE_GET_BACK_PSD
 * maps to GETBACK_PAY_PASSWORD.
 */
package com.evdatro.android.kyc.domain.value;

public enum SmsCodeType {
    SMS_TYPE_IDENTIFY_VERIFY("IDENTITY_VERIFY"),
    SMS_TYPE_GET_BACK_PSD("GETBACK_PAY_PASSWORD");


    private String type;

    SmsCodeType(String type) {
        this.type = type;
    }
    public String getType() {
        return type;
    }
}
