/*
 * withholding is a plain string that is expected to match the UnOpen or Open constants.
 */
package com.evdatro.android.hundun.dto.paylater;

public class PayLaterCardOpenResp {
    public String withholding;// UnOpen, Open

    public static final String UnOpen = "UnOpen";
    public static final String Open = "Open";
}
