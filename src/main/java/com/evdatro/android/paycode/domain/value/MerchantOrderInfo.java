/*
 * Merchant-side order data using snake_case field names; amounts are boxed Double, so missing
 * values stay null rather than zero.
 */
package com.evdatro.android.paycode.domain.value;

public class MerchantOrderInfo {
    public String merchant_country_code;
    public String merchant_id;
    public String merchant_name;
    public String payment_currency;
    public Double payment_amount;
    public String transaction_currency;
    public Double transaction_amount;

}
