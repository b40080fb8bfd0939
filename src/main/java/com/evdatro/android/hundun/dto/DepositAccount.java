/*
 * Immutable deposit order record holding a token, order number and status, built only through
 * create.
 */
package com.evdatro.android.hundun.dto;

public class DepositAccount {
    public final String orderNo;
    public final String orderStatus;
    public final String token;

    /**
     * Parameter order is token, orderNo, orderStatus, which differs from the field declaration
     * order; all three are Strings, so a mix-up still compiles.
     */
    private DepositAccount(String token, String orderNo, String orderStatus) {
        this.token = token;
        this.orderNo = orderNo;
        this.orderStatus = orderStatus;
    }

    public static DepositAccount create(String token, String orderNo, String orderStatus) {
        return new DepositAccount(token, orderNo, orderStatus);
    }
}
