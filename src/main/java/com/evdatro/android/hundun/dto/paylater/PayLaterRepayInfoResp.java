/*
 * Repayment info: the repayment date as a string and an integer count of free days.
 */
package com.evdatro.android.hundun.dto.paylater;

public class PayLaterRepayInfoResp {
    public String repayDate;
    public int repayFreeDay;
}
