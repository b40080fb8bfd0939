package com.evdatro.android.hundun.dto;

/**
 * Request body for a limit query, whose only field is a business-type string. The constants list
 * the accepted business codes, but bizType is a plain String, so nothing stops another value from
 * being sent.
 */
public class DepositQueryLimitRequest {
    public static final String DEPOSIT              = "DEPOSIT";
    public static final String WITHDRAW             = "WITHDRAW";
    public static final String OFFLINE_TRANSFER     = "OFFLINE_TRANSFER";  //cashin 线下充值
    public static final String TRANSFER_TO_ACCOUNT  = "TRANSFER_TO_ACCOUNT";
    public static final String TRANSFER_TO_MOBILE   = "TRANSFER_TO_MOBILE";
    public static final String CRYPTO_BUY           = "CRYPTO_BUY";
    public static final String CRYPTO_SELL          = "CRYPTO_SELL";
    public static final String CASH_GIFT            = "CASH_GIFT";

    public String       bizType; // 业务编码, 取值见上方常量

}
