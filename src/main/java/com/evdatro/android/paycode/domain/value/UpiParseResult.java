/*
 * Holds a command id together with its payment display details.
 */
package com.evdatro.android.paycode.domain.value;

public class UpiParseResult {
    public String command_id;
    public FixAmountNoTips payment_show;
}
