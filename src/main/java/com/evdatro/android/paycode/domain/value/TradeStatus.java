/*
 * Collects the short string codes for trade outcomes. Compare them with equals, because they are
 * String values.
 */
package com.evdatro.android.paycode.domain.value;

public final class TradeStatus {
    public static final String IDENTIFY = "PI";
    public static final String FAIL = "F";
    public static final String SUCCESS = "S";
    public static final String PROCESSING = "P";
    public static final String PAYMENT = "PC";
    public static final String UNKNOW = "N";
}
