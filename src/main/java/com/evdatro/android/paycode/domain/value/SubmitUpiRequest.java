/*
 * Bundles a transaction amount, a tips amount and a command id. The amounts are boxed Doubles, so
 * either can be null.
 */
package com.evdatro.android.paycode.domain.value;

public class SubmitUpiRequest {
    public Double transaction_amount;
    public Double tips_amount;
    public String command_id;
}
