/*
 * Pairs an order type with a raw status code and turns that code into a readable one once, in the
 * constructor.
 */
package com.evdatro.cashdesk.api;

import java.io.Serializable;

public class PayStatus implements Serializable {

    public String orderType;
    public String statusCode;

    /**
     * Set only by the constructor, so assigning statusCode later leaves this value stale.
     */
    public String code;

    public PayStatus(String orderType, String statusCode) {
        this.orderType = orderType;
        this.statusCode = statusCode;
        // Comparison ignores case, so "s" and "S" both give SUCCESS; any other code, such as "X",
        // gives UNKNOWN; a null statusCode throws NullPointerException here.
        if (statusCode.equalsIgnoreCase("S")) {
            code = "SUCCESS";
        } else if (statusCode.equalsIgnoreCase("F")) {
            code = "FAIL";
        } else if (statusCode.equalsIgnoreCase("P")) {
            code = "PENDING";
        } else {
            code = "UNKNOWN";
        }
    }

}
